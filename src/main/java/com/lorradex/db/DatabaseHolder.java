/*
 * Holds a Context and one lazily opened writable SQLite database. Callers go through
 * getConnection() and then getDatabase(), which opens the database under the shared static lock
 * only when the handle is null or closed, so all threads reuse the same handle. Open failures are
 * swallowed, so getDatabase() can return null or a closed handle.
 */
package com.lorradex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorradex.annotation.Metadata;

@Metadata(version = {0, 1, 1279, 23})
public class DatabaseHolder {
  public static final Object sLock = new Object();
  public Context mContext;
  public DbConnection mDbConnection;

  @Metadata(version = {0, 1, 1279, 126})
  public class DbConnection {
    public SQLiteDatabase mDatabase = null;

    private void open() {
      try {
        synchronized (DatabaseHolder.getLock()) {
          // The handle is rebuilt both when it was never opened and when someone closed it, so
          // closing it elsewhere does not break later callers.
          if (mDatabase == null || !mDatabase.isOpen()) {
            mDatabase =
                new DbOpenHelper(
                        DatabaseHolder.getContext(DatabaseHolder.this),
                        "tt_mediation_open_sdk.db",
                        4)
                    .getWritableDatabase();
            mDatabase.setLockingEnabled(false);
          }
        }
      } catch (Throwable ignored) {
        // The result of this call is discarded, so a failed open leaves mDatabase as it was,
        // possibly null.
        isInTransaction();
      }
    }

    private boolean isInTransaction() {
      SQLiteDatabase database = mDatabase;
      return database != null && database.isOpen() && database.inTransaction();
    }

    public SQLiteDatabase getDatabase() {
      open();
      return mDatabase;
    }
  }

  public DatabaseHolder(Context context) {
    mContext = context;
    try {
      // mDbConnection is always null at this point, so one DbConnection is created per holder.
      if (mDbConnection == null) {
        mDbConnection = new DbConnection();
      }
    } catch (Throwable ignored) {
    }
  }

  public static Context getContext(DatabaseHolder databaseHolder) {
    return databaseHolder.mContext;
  }

  public DbConnection getConnection() {
    return mDbConnection;
  }

  public static Object getLock() {
    return sLock;
  }
}
