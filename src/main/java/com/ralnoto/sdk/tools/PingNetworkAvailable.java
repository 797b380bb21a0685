/*
 * Decides whether the network is reachable and caches a positive answer. It first resolves every
 * entry of dnsHosts on parallel threads, and only if none resolves does it try TCP connections to
 * every entry of socketHosts on port 8900, also in parallel. Each parallel check waits on a shared
 * lock until one thread succeeds, all threads finish, or a timeout passes, then reports true if
 * any result is true. The callback form runs the probe on a background thread and posts the answer
 * to the main thread; the blocking form runs it on the caller's thread.
 */
package com.ralnoto.sdk.tools;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicInteger;

public class PingNetworkAvailable {

    private static final String TAG = "PingNetworkAvailable";
    public static PingNetworkAvailable instance;
    public final String[] dnsHosts = {"", "", "", ""};
    public final String[] socketHosts = {"", "", ""};
    /**
     * Cached result shared by both checkNetAvailable forms. Only a true value is ever reused, and
     * resetNetAvailable clears it.
     */
    public boolean isNetAvailable = false;
    /**
     * Time in ms of the last full probe. A cached true is reused for 40 s in the callback form and
     * for 60 s in the blocking form.
     */
    public long checkTime = 0;

    /**
     * Bound to the main looper, so callbacks posted through it run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized PingNetworkAvailable getInstance() {
        if (instance == null) {
            synchronized (PingNetworkAvailable.class) {
                if (instance == null) {
                    instance = new PingNetworkAvailable();
                }
            }
        }
        return instance;
    }

    public static boolean checkNetByParseDNS(String host) {
        boolean isAvailable = false;
        try {
            LogUtils.i(TAG, "checkNetByParseDNS: host = " + host);
            // Resolution either returns an address or throws UnknownHostException, which is logged
            // and leaves the result false.
            InetAddress address = InetAddress.getByName(host);
            if (address != null) {
                isAvailable = true;
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        return isAvailable;
    }

    public final boolean isNetAvailableByParseDNS() {
        if (dnsHosts == null) {
            return true;
        }
        int len = dnsHosts.length;
        boolean[] results = new boolean[len];
        Object lock = new Object();
        // Counts the threads still running; each thread decrements it once when done.
        AtomicInteger threadCount = new AtomicInteger(len);

        for (int i = 0; i < len; i++) {
            final int index = i;
            results[index] = false;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean isGetDnsSuccess =  checkNetByParseDNS(dnsHosts[index]);
                    results[index] = isGetDnsSuccess;
                    synchronized (lock) {
                        int count = threadCount.decrementAndGet();
                        LogUtils.i(TAG, "isNetAvailableByParseDNS: result = " + isGetDnsSuccess + " " + index + " " + count);

                        // The waiter is woken on the first success or when the last thread
                        // finishes; a failure that is not the last wakes no one.
                        if ((count == 0) || isGetDnsSuccess) {
                            lock.notifyAll();
                        }
                    }
                }
            });
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
        }
        try {
            synchronized (lock) {
                // Waiting is skipped if every thread has already decremented; otherwise the caller
                // blocks for at most 2000 ms.
                if (threadCount.get() != 0) {
                    lock.wait(2000);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Threads not finished when the wait ends keep running, but their later results are not
        // read here.
        boolean isAvailable = false;
        for (int i = 0; i < len; i++) {
            if (results[i]) {
                isAvailable = true;
                break;
            }
        }
        LogUtils.i(TAG, "isNetAvailableByParseDNS: isAvailable = " + isAvailable);
        return isAvailable;
    }

    public final boolean checkNetBySocket(String host) {
        boolean isAvailable = false;
        Socket socket = null;
        try {
            LogUtils.i(TAG, "checkNetBySocket: ip = " + host);
            socket = new Socket();
            // Connects with a 2000 ms timeout. A refusal or a timeout throws IOException, and the
            // result stays false.
            socket.connect(new InetSocketAddress(host, 8900), 2000);
            isAvailable = socket.isConnected();
            LogUtils.i(TAG, "checkNetBySocket: succeed " + isAvailable);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The socket is closed whether or not the connect succeeded.
            try {
                if (socket != null) {
                    LogUtils.i(TAG, "checkNetBySocket: socket close");
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isAvailable;
    }

    public final boolean isNetAvailableBySocket() {
        if (socketHosts == null) {
            return true;
        }
        int len = socketHosts.length;
        boolean[] results = new boolean[len];
        Object lock = new Object();
        AtomicInteger threadCount = new AtomicInteger(len);

        for (int i = 0; i < len; i++) {
            final int index = i;
            results[index] = false;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean isAvailable = checkNetBySocket(socketHosts[index]);
                    results[index] = isAvailable;
                    synchronized (lock) {
                        int count = threadCount.decrementAndGet();
                        LogUtils.i(TAG, "isNetAvailableBySocket: result = " + isAvailable + " " + index + " " + count);

                        if ((count == 0) || isAvailable) {
                            lock.notifyAll();
                        }
                    }
                }
            });
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
        }

        try {
            synchronized (lock) {
                if (threadCount.get() != 0) {
                    // Socket checks wait up to 4000 ms, twice the per-connection timeout.
                    lock.wait(4000);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        boolean isAvailable = false;
        for (int i = 0; i < len; i++) {
            if (results[i]) {
                isAvailable = true;
                break;
            }
        }
        LogUtils.i(TAG, "isNetAvailableBySocket: isAvailable = " + isAvailable);
        return isAvailable;
    }

    public void checkNetAvailable(final CheckNetworkCallBack callBack) {
        LogUtils.i(TAG, "checkNetAvailable: start call back");
        // A null callback returns without probing, so nothing is cached.
        if (callBack == null) {
            return;
        }
        // Only a true result younger than 40 s is reused. It is still delivered through the
        // handler, so the callback never runs inside this call.
        if (isNetAvailable && (System.currentTimeMillis() - checkTime < 40 * 1000)) {
            LogUtils.i(TAG, "checkNetAvailable: return isNetAvailable " + isNetAvailable);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onNetworkAvailable(isNetAvailable);
                }
            });
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The socket probe runs only when no DNS lookup succeeded, so the worst case is
                // about 2 s plus 4 s of waiting.
                boolean isAvailable =  isNetAvailableByParseDNS();
                if (!isAvailable) {
                    isAvailable = isNetAvailableBySocket();
                }
                checkTime = System.currentTimeMillis();
                isNetAvailable = isAvailable;
                LogUtils.i(TAG, "checkNetAvailable: isAvailable = " + isAvailable);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onNetworkAvailable(isNetAvailable);
                    }
                });
            }
        });
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    public boolean checkNetAvailable() {
        LogUtils.i(TAG, "checkNetAvailable: start");
        // A true result is reused for 60 s here. Otherwise the caller blocks for up to about 6 s,
        // which also blocks the main thread if called there.
        if (isNetAvailable && (System.currentTimeMillis() - checkTime < 60 * 1000)) {
            LogUtils.i(TAG, "checkNetAvailable: return isNetAvailable");
            return isNetAvailable;
        }

        boolean isAvailable =  isNetAvailableByParseDNS();
        if (!isAvailable) {
            isAvailable = isNetAvailableBySocket();
        }
        checkTime = System.currentTimeMillis();
        isNetAvailable = isAvailable;
        LogUtils.i(TAG, "checkNetAvailable: isAvailable = " + isAvailable);
        return isNetAvailable;
    }

    /**
     * Clears only the flag, so the next check of either form probes again.
     */
    public synchronized void  resetNetAvailable() {
        isNetAvailable = false;
    }

    public interface CheckNetworkCallBack {

        void onNetworkAvailable(boolean available);
    }


}
