/*
 * Appends timestamped log lines to a file in logDir that is named after the moment the singleton
 * was created. addLogInfo queues a line under the instance monitor, wakes a waiting worker through
 * lock, and starts a worker thread when none is marked as running. The worker takes one line per
 * pass, writes it, waits on lock for up to 30 s when the queue is empty, and exits once the queue
 * is still empty after that wait. doSaveLogToDiskFile opens the file in append mode for each line
 * and writes nothing unless GlobalConfiguration.saveLog is on and logDir has been set.
 */
package com.ralnoto.sdk.tools;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.ralnoto.sdk.GlobalConfiguration;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SaveLogToDisk {
    public static String FILE_NAME_LOG = "log.txt";
    public static String FILE_NAME_CRASH = "crash.txt";
    /**
     * Lines are added and taken under the instance monitor, in arrival order.
     */
    public final List<String> logQueue = new ArrayList<>();
    public static volatile SaveLogToDisk instance = null;
    /**
     * True while a worker thread is running; it is set and cleared under the instance monitor.
     */
    public boolean saving = false;
    @SuppressLint("SimpleDateFormat")
    public final SimpleDateFormat logDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
    /**
     * A separate monitor for wait and notify, so the worker's idle wait does not hold the instance
     * lock that addLogInfo needs.
     */
    public final Object lock = new Object();
    public SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
    public String logFileName = "";
    public static String logDir = "";

    public SaveLogToDisk() {
        // The name is fixed at construction, so the singleton writes to one file for its whole
        // lifetime.
        logFileName = fileNameFormat.format(System.currentTimeMillis()) + ".txt";
    }

    public static synchronized SaveLogToDisk getInstance() {
        if (instance == null) {
            synchronized (SaveLogToDisk.class) {
                if (instance == null) {
                    Log.i("SaveLogToDisk", "new SaveLogToDisk: ");
                    instance = new SaveLogToDisk();
                }
            }
        }
        return instance;
    }

    public synchronized void addLogInfo(String info) {
        Date date = new Date(System.currentTimeMillis());
        String sysDate = logDateFormat.format(date);
        // A queued entry has the form "<timestamp>->message", with the timestamp given to the
        // millisecond.
        logQueue.add(sysDate + "->" + info);
        synchronized (lock) {
            // Wakes an idle worker at once instead of letting it sleep out the rest of its 30 s
            // wait.
            lock.notifyAll();
        }
        // saving is set here only while it is false and is cleared only by the worker, so one
        // worker is started per run.
        if (!saving) {
            Log.i("SaveLogToDisk", "startSaveLogThread: ");
            saving = true;
            // Worker writes queued lines, waits up to 30s for more and exits once the queue stays empty
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (saving) {
                            String log = null;
                            synchronized (SaveLogToDisk.this) {
                                if (!logQueue.isEmpty()) {
                                    log = logQueue.get(0);
                                    logQueue.remove(0);
                                }
                            }
                            // Written outside the instance monitor so callers of addLogInfo are
                            // not held up by disk I/O; a null line from an empty pass is ignored
                            // by the writer.
                            doSaveLogToDiskFile(log, logFileName);
                            synchronized (lock) {
                                if (logQueue.isEmpty()) {
                                    // wait releases lock until notifyAll in addLogInfo or the 30 s
                                    // timeout, whichever comes first.
                                    lock.wait(30 * 1000);
                                }
                            }
                            // Exits only after an idle wait with nothing queued; saving is reset
                            // together with that check, so the next addLogInfo starts a fresh worker.
                            synchronized (SaveLogToDisk.this) {
                                if (logQueue.isEmpty()) {
                                    saving = false;
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        synchronized (SaveLogToDisk.this) {
                            // Any failure, such as an interrupted wait, clears the flag so the
                            // next addLogInfo starts a new worker; lines still queued stay in the
                            // queue for it.
                            saving = false;
                        }
                    }
                    Log.i("SaveLogToDisk", "startSaveLogThread: exit");
                }
            });
            thread.start();
        }
    }

    public void setLogDir(String dir) {
        // The directory is static, so it applies to every write, whichever instance sets it.
        logDir = dir;
    }

    public static void doSaveLogToDiskFile(String info, String fileName) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        // Checked for each line, so turning saving off takes effect on the next write.
        if (!GlobalConfiguration.saveLog) {
            return;
        }
        FileWriter fw = null;
        PrintWriter pw = null;
        try {
            String logDir = SaveLogToDisk.logDir;
            if (TextUtils.isEmpty(logDir)) {
                return;
            }
            File logFile = new File(logDir);
            if (!(logFile.exists())) {
                // Try to create the directory up to 3 times
                int num = 0;
                // Makes at most three attempts to create the directory, sleeping 10 ms after each
                // failure; if all fail, opening the file below throws and is caught.
                while (num++ < 3 && !logFile.mkdirs()) {
                    Thread.sleep(10);
                }
            }
            String path = logDir + File.separator + fileName;
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File file = new File(path);
            // Append mode adds each entry to the end of the file rather than replacing it.
            fw = new FileWriter(file, true);
            pw = new PrintWriter(fw);
            // Each entry ends with "\r\n" followed by println's own line separator.
            pw.println(info + "\r\n");
            fw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fw != null) {
                    fw.close();
                }
                if (pw != null) {
                    pw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
