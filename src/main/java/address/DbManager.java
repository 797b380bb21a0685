/*
 * Makes sure the bundled mt_market database exists in the app's data folder, then opens it. On
 * first use, openDatabase copies the raw resource into a .tmp file and renames it into place, so
 * the final path holds either nothing or a full copy. Callers then read database, which is null
 * after any failure.
 */
package address;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valvitra.neteye_ds.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import util.ServerAddressHelper;

public final class DbManager {
    public final Context context;
    /**
     * Set by openDatabase, and callers close it themselves.
     */
    public SQLiteDatabase database;

    public DbManager(Context context) {
        this.context = context;
    }

    public final void openDatabase() {
        // The app's own data folder (/data/data/<package> for the phone's first user, another
        // folder for other users and work profiles, where that path isn't the app's).
        String dataDir = context.getApplicationInfo().dataDir;
        String dbPath = ServerAddressHelper.concat(dataDir, "/mt_market.db");
        SQLiteDatabase db = null;
        try {
            if (!new File(dbPath).exists()) {
                Log.e("DBManager", "file");
                InputStream is = context.getResources().openRawResource(R.raw.mt_market);
                if (is != null) {
                    Log.e("DBManager", "is null");
                }
                // A .tmp file left by an earlier failed copy is overwritten, since
                // FileOutputStream truncates it.
                File tmp = new File(dbPath + ".tmp");
                try {
                    FileOutputStream fos = new FileOutputStream(tmp);
                    try {
                        if (is != null) {
                            Log.e("DBManager", "fosnull");
                        }
                        byte[] buffer = new byte[1024];
                        while (true) {
                            // read returns -1 at the end of the stream, which ends the loop. Data
                            // is copied in 1024-byte chunks.
                            int count = is.read(buffer);
                            if (count <= 0) {
                                break;
                            }
                            fos.write(buffer, 0, count);
                            fos.flush();
                        }
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                }
                // A failed rename is raised as an IOException and caught below. The database stays
                // null, and the next call retries the copy.
                if (!tmp.renameTo(new File(dbPath))) {
                    throw new IOException("rename failed: " + tmp);
                }
            }
            db = this.database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        } catch (FileNotFoundException exception) {
            Log.e("DBManager", "File not found:" + exception.getMessage().toString());
            exception.printStackTrace();
        } catch (IOException exception) {
            Log.e("DBManager", "IO exception:" + exception.getMessage().toString());
            exception.printStackTrace();
        } catch (Exception exception) {
            Log.e("DBManager", "exception " + exception.toString());
        }
        // Any caught exception leaves db null, so this line also clears a database set by an
        // earlier call.
        this.database = db;
    }
}
