/*
 * Reads an OAID from the Meizu openidsdk content provider, once the device is found to expose it.
 * isSupported goes through the provideExists supplier, which asks the PackageManager to resolve
 * the provider's authority. getOaid queries that provider and hands the cursor to readOaid, which
 * takes the "value" column of the first row.
 */
package com.lorradex.oaid;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.lorradex.annotations.Metadata;
import com.lorradex.util.CursorCloser;
import com.lorradex.util.ExceptionLogger;

@Metadata(version = {0,1,18,101})
public final class MeizuOaidProvider implements OaidProvider {

    // Public and mutable, so the existence check can be replaced. Any exception in check gives
    // false, including a missing, null or non-Context first argument.
    public ArgsSupplier<Boolean> provideExists = new ArgsSupplier<Boolean>() {
        public Boolean check(Object... args) {
            try {
                PackageManager packageManager = ((Context) args[0]).getPackageManager();
                if (packageManager != null) {
                    return packageManager.resolveContentProvider("com.meizu.flyme.openidsdk", 0) != null;
                }
            } catch (Exception e) { }
            return false;
        }

        @Override
        public Object get(Object[] args) {
            return check(args);
        }
    };

    private String readOaid(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        if (cursor.isClosed()) {
            return null;
        }
        // An empty result set gives null rather than an exception.
        if (!cursor.moveToFirst()) {
            return null;
        }
        String oaid = null;
        int idx = cursor.getColumnIndex("value");
        // A negative index means there is no "value" column, so the OAID stays null.
        if (idx >= 0) {
            oaid = cursor.getString(idx);
        }
        return oaid;
    }

    @Override
    public boolean isSupported(Context context) {
        if (context == null) {
            return false;
        }
        return provideExists.invoke(context);
    }

    @Override
    public OaidResult getOaid(Context context) {
        Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // The only filter sent is the selection argument "oaid"; projection, selection and
            // sort order are null.
            cursor = contentResolver.query(uri, null, null, new String[]{"oaid"}, null);
            // A non-null cursor always yields a result object, even when readOaid returns null. A
            // null return therefore means the provider gave no answer.
            if (cursor != null) {
                OaidResult result = new OaidResult();
                result.oaid = readOaid(cursor);
                return result;
            } else {
                return null;
            }
        } catch (Throwable t) {
            ExceptionLogger.log(t);
            return null;
        } finally {
            // Runs on every path, including the null-cursor and exception paths, so CursorCloser
            // may be called with null.
            CursorCloser.close(cursor);
        }
    }
}
