/*
 * Stand-in for the ad SDK's bridge to the provider that its manager hands out
 * (com.lorradex.provider.ProviderProxy): it forwards to that provider when it is a
 * ProviderDelegate and answers null, "" or 0 otherwise. No manager runs here (sdk.SdkAccessor),
 * so nothing makes one. Not the maker's code; the README names it.
 */
package com.lorradex.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import sdk.ProviderDelegate;

public final class ProviderProxy implements ProviderDelegate {

    private final ProviderDelegate target;

    public ProviderProxy(Object provider) {
        target = provider instanceof ProviderDelegate ? (ProviderDelegate) provider : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return target != null ? target.query(uri, projection, selection, selectionArgs, sortOrder) : null;
    }

    @Override
    public String getType(Uri uri) {
        return target != null ? target.getType(uri) : "";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return target != null ? target.insert(uri, values) : null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return target != null ? target.delete(uri, selection, selectionArgs) : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return target != null ? target.update(uri, values, selection, selectionArgs) : 0;
    }
}
