/*
 * Exposes a ContentProvider whose query, type, insert, delete and update calls are forwarded to a
 * delegate obtained from the SDK manager at call time. resolveDelegate asks the manager for an
 * extra keyed by Function.class, passing a bundle that carries the layerType query parameter, and
 * wraps the result in a ProviderProxy. When the manager is absent, each operation returns a
 * neutral value instead: a null cursor or uri, an empty type, or zero rows. onCreate does no
 * setup, so nothing is cached between calls.
 */
package com.lorradex.gd;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.lorradex.annotations.Metadata;
import com.lorradex.provider.ProviderProxy;

import java.util.function.Function;

import sdk.ProviderDelegate;
import sdk.SdkAccessor;

@Metadata(data = {0, 1, 1035, 1036})
public class TTMultiProvider extends ContentProvider {

    private ProviderDelegate resolveDelegate(Uri uri) {
        if (SdkAccessor.getManager() == null) {
            return null;
        }
        Bundle args = new Bundle();
        args.putBoolean("proto2_ittprovider", true);
        args.putInt("layerType", getLayerType(uri));
        Object provider = SdkAccessor.getManager().getExtra(Function.class, args);
        return new ProviderProxy(provider);
    }

    // A missing or non-numeric layerType parameter makes parseInt throw, so the layer falls back
    // to 0; for example ?layerType=2 gives 2 and ?layerType=abc gives 0.
    private int getLayerType(Uri uri) {
        try {
            return Integer.parseInt(uri.getQueryParameter("layerType"));
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // resolveDelegate runs twice per call and builds a new proxy each time; its result is
        // non-null whenever the manager is present.
        return resolveDelegate(uri) != null ? resolveDelegate(uri).query(uri, projection, selection, selectionArgs, sortOrder) : null;
    }

    @Override
    public String getType(Uri uri) {
        return resolveDelegate(uri) != null ? resolveDelegate(uri).getType(uri) : "";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return resolveDelegate(uri) != null ? resolveDelegate(uri).insert(uri, values) : null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return resolveDelegate(uri) != null ? resolveDelegate(uri).delete(uri, selection, selectionArgs) : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return resolveDelegate(uri) != null ? resolveDelegate(uri).update(uri, values, selection, selectionArgs) : 0;
    }
}
