/*
 * Stand-in for the ad SDK's content-provider interface (sdk.ProviderDelegate): the calls that
 * com.lorradex.gd.TTMultiProvider forwards. Not the maker's code; the README names it.
 */
package sdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public interface ProviderDelegate {

    Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    String getType(Uri uri);

    Uri insert(Uri uri, ContentValues values);

    int delete(Uri uri, String selection, String[] selectionArgs);

    int update(Uri uri, ContentValues values, String selection, String[] selectionArgs);
}
