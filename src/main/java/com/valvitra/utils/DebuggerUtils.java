/*
 * Runs a background thread that ends the process with System.exit(0) when a debugger is connected
 * or when /proc/<pid>/status shows a nonzero TracerPid; a second thread, started from a Context,
 * watches for unexpected .so libraries. The library check reads /proc/<pid>/maps once to record
 * the top-level directories of the libraries loaded at start-up in soPathInMaps. It then rescans
 * the maps on a timer. Any library outside those directories, or under /data, must pass
 * isIllegalSoFile or the process exits. Both loops read the shared sleep_time and isActivityRuning
 * fields to pace themselves.
 */
package com.valvitra.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 加固策略：调试防护
 *      启动子线程，检测是否被调试器连接、是否有进程对自身进行跟踪；
 *      另有检测恶意so注入的线程；
 *      检测到异常时程序将自杀；
 *
 * 调用方式：
 *      DebuggerUtils.runInSafeMode(Context context)
 *
 */

public class DebuggerUtils {

    private static final String TAG = "DebuggerUtils";


    /**
     * Top-level directory names such as "system" or "vendor", filled by the first pass of
     * soInjecDetecThead; while it is empty, JavaSoInjectionDetection sends every mapped .so to
     * isIllegalSoFile.
     */
    public static List<String> soPathInMaps = new ArrayList<>();

    /**
     * Pause in milliseconds between checks while isActivityRuning is true; otherwise the loops
     * wait a fixed 10000 ms.
     */
    public static int sleep_time = 2 * 1000;      //单位：ms，  2 * 1000  -- 2秒

    /**
     * Read by both watcher loops on every pass to pick the short or the long pause, so a change
     * takes effect after the current sleep ends.
     */
    public static boolean isActivityRuning = true;

    /**
     *  启动检测线程，以下情况强制退出应用程序：
     *     1、已连接调试器；
     *     2、被其他进程跟踪；
     * */
    public static void runInSafeMode(Context context) {
        Logger.i(TAG, "*******  不是 Debug 模式，可以正常运行，启动两个线程，检测是否有so动态注入、是否被动态跟踪 ");
        // Only the trace-watching thread is started here, and the context argument is not read.
        isUnderTracedThread();
    }

    //判断当前应用是否是debug状态
    private static boolean isDebuggable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // A nonzero result of the bitwise AND means the manifest's debuggable bit is set,
            // whatever other flags are present.
            boolean debuggable = (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
            Logger.i(TAG, "******* 判断当前应用是否是debug状态 info.flags = " + info.flags + " ApplicationInfo.FLAG_DEBUGGABLE =  " + ApplicationInfo.FLAG_DEBUGGABLE
                + ", 是否debug状态 = " + debuggable);
            if (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE))
                return true;

        } catch (Exception e) {

        }
        // Reached both when the flag is clear and when reading the flags threw, so a failure
        // counts as not debuggable.
        return false;
    }


    /**
     * Exits with status 0 when the application's FLAG_DEBUGGABLE bit is set; otherwise it returns
     * and the caller continues.
     */
    private static void canNotRunInDebugMode(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        if ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Logger.e(TAG, "*******  程序被修改为可调试状态，自杀退出  ！！！");
            System.exit(0);
        }

        if (isDebuggable(context)) {
            Logger.e(TAG, "*******  处于可以被动态调试，自杀退出  ！！！");
            System.exit(0);
        }
    }

    // 检测是否被动态调试
    private static void isUnderTracedThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop has no exit condition, so the thread runs until the process ends; an
                // interrupt is only logged and the next pass starts.
                while (true) {
                    try {
                        if (isActivityRuning) {
                            Thread.sleep(sleep_time);
                        } else {
                            Thread.sleep(10000L);
                        }

                        // Sleeping before the first check means nothing is tested during the first
                        // sleep_time (or 10 s) after start-up.
                        if (Debug.isDebuggerConnected()) {
                            Logger.e(TAG, "*******  已被动态调试  ！！！");
                            System.exit(0);
                        }

                        // Catches a native tracer attached through ptrace, which
                        // Debug.isDebuggerConnected does not report.
                        if (isUnderTraced()) {
                            Logger.e(TAG, "******* 已被其他恶意进程跟踪  ！！！");
                            System.exit(0);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "isUnderTracedThread").start();
    }

    //读取 /proc/pid/status 中的 TracerPid，不为零说明正被其他进程跟踪
    private static boolean isUnderTraced() {
        // Builds a path such as "/proc/1234/status"; Locale.US keeps the digits ASCII whatever the
        // device locale.
        String statusPath = String.format(Locale.US, "/proc/%d/status", android.os.Process.myPid());
        File statusFile = new File(statusPath);
        BufferedReader bufferedReader = null;
        boolean isUnderTraced = false;
        int tracerPid = -1;
        String tracerName = "TracerPid";
        try {
            bufferedReader = new BufferedReader(new FileReader(statusFile));
            String str = null;
            while ((str = bufferedReader.readLine()) != null) {
                if (str.contains(tracerName)) {
                    // A line like "TracerPid:\t5678" splits into two parts, and trimming the
                    // second gives 5678, which is nonzero and returns true; "TracerPid:\t0" keeps
                    // scanning. A read or parse failure is caught and yields false.
                    String[] arr = str.split(":");
                    if (arr.length == 2) {
                        tracerPid = Integer.parseInt(arr[1].trim());
                        if (tracerPid != 0) {
                            isUnderTraced = true;
                            Logger.e(TAG, "******* 进程 PID 不为零，被其他恶意进程跟踪，直接杀死本进程退出。" + "tracerPid = " + tracerPid);
                            return isUnderTraced;
                        }
                    }
                }
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUnderTraced;
    }

  //============================ so注入检测 ================================

    // 检测JVM中加载的so库  /proc/pid/maps
    // 初始化时，记录已加载的so文件所在目录
    private static void soInjecDetecThead(Context myContext) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int myPid = android.os.Process.myPid();
                    List<String> soList = getSoList(myPid);
                    for (int i = 0; i < soList.size(); i++) {
                        String soPath = soList.get(i);
                        // For "/system/lib64/libc.so", indexOf("/") on "system/lib64/libc.so" is
                        // 6, so substring(1, 7) gives "system".
                        String soMyDir = soPath.substring(1, soPath.substring(1).indexOf("/") + 1);//截取so路径的第一级目录

                        boolean isInPathFlag = false;
                        for (int k = 0; k < soPathInMaps.size(); k++) {
                            // For the first library the list is not searched, so its directory is
                            // always added; each later directory is added only if not yet present.
                            if (i > 0) {
                                if (soPathInMaps.get(k).equals(soMyDir)) {
                                    isInPathFlag = true;
                                    break;
                                }
                            }
                        }

                        if (i == 0 || !isInPathFlag) {
                            soPathInMaps.add(soMyDir);
                        }
                    }

                    for (int j=0; j < soPathInMaps.size(); j++) {
                        Logger.v(TAG, "初始化时，so 所在的目录：" + j + ": " + soPathInMaps.get(j));
                    }

                    // Each pass rescans the maps from scratch, so a library loaded after start-up
                    // is caught on the next pass.
                    while(true) {
                        try {
                            if(isActivityRuning) {
                                Thread.sleep(sleep_time);
                            } else {
                                Thread.sleep(10000L);
                            }
                            // The package name is read on every pass and is matched against
                            // library paths in isIllegalSoFile.
                            JavaSoInjectionDetection(myContext.getApplicationContext().getPackageName());
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }

                    }

                }
            },"soInjecDetecThead").start();
    }

    // /proc/pid/maps 结果中选取全部.so文件
    public static List<String> getSoList(int pid) {
        List<String> soList = new ArrayList<>();
        //通过 /proc/pid/maps 可以获取动态链接的所有so文件
        File mapsFile = new File("/proc/" + pid + "/maps");
        String str;
        if (mapsFile.exists()) {
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(mapsFile)));
                while ((str = bufferedReader.readLine()) != null) {
                    str = str.trim();
                    if (str.endsWith(".so")) {
                        // Keeps everything from the first "/" of the maps line, dropping the
                        // address, permission, offset, device and inode columns. A library mapped
                        // in several regions appears once per region.
                        soList.add(str.substring(str.indexOf("/")));//截取出so文件所在路径
                    }
                }
                bufferedReader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return soList;
    }

    // 检测JVM中加载的so库  /proc/pid/maps
    // 不在已记录目录soPathInMaps中的so文件需校验，非法则退出
    public static void JavaSoInjectionDetection(String packageNm) {
       int myPid = android.os.Process.myPid();
       File mapsFile = new File("/proc/" + myPid + "/maps");
        String str;
        if (mapsFile.exists()) {
             try {
                 BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(mapsFile)));
                 while ((str = bufferedReader.readLine()) != null) {
                     str = str.trim();
                     if(str.endsWith(".so")) {
                         String soPath = str.substring(str.indexOf("/"));//截取出so文件所在路径
                         // Same first-directory extraction as at start-up, so both passes compare
                         // the same kind of name.
                         String soMyDir = soPath.substring(1, soPath.substring(1).indexOf("/") + 1);//截取so路径的第一级目录
                         boolean isInPathFlag = false;
                         // Because "data" is never looked up in soPathInMaps, app-private
                         // libraries are checked on every pass even if /data was recorded at
                         // start-up.
                         if (!soMyDir.equals("data")) {     // data 目录下的so文件总要校验
                             for (int k = 0; k < soPathInMaps.size(); k++) {
                                 if (soPathInMaps.get(k).equals(soMyDir)) {
                                     isInPathFlag = true;
                                     break;
                                 }
                             }
                         }

                         // A library outside the recorded directories exits the process unless
                         // isIllegalSoFile returns true for it.
                         if (!isInPathFlag) {
                             if (!isIllegalSoFile(soPath, packageNm)) {
                                 Logger.e(TAG, "!!!!! 退出APP !!!!! 检测到非法so文件：" + soPath);
                                 System.exit(0);
                             }
                         }
                     }
                 }
                 bufferedReader.close();
             } catch (FileNotFoundException e) {
                 e.printStackTrace();
             } catch (IOException e) {
                 e.printStackTrace();
             }

        } else {
            Logger.e(TAG, "路径：" + mapsFile.toString() + " 不存在");
        }

    }


    //合法so文件的判断条件，合法返回 true
    public static boolean isIllegalSoFile(String soPath, String packageNm) {
        boolean isLegalSoFile = false;

        // Returns true only when all three tests pass: the path contains the package name, starts
        // with /data/app/ or /data/data/, and ends in one of the listed file names. For example
        // "/data/app/com.example-1/lib/arm64/libDebuggerUtils.so" with package "com.example"
        // returns true.
        if (soPath.contains(packageNm)) {
            if (soPath.startsWith("/data/app/") || soPath.startsWith("/data/data/")) {
                String soName = soPath.substring(soPath.lastIndexOf("/") + 1);
                // An exact, case-sensitive match on the file name alone, so the directory under
                // the package path does not matter.
                switch (soName) {
                    case "libDebuggerUtils.so":
                    case "libjingle_peerconnection_so.so":
                    case "libYuvOsdUtils.so":
                    case "libvlc.so":
                    case "libc++_shared.so":
                    case "libtensorflowlite_jni.so":
                    case "libvlcjni.so":
                    case "libSecShell.so":
                    case "libjiagu.so":
                    case "libjiagu_64.so":
                        return true;
                    default:
                        isLegalSoFile = false;
                        break;
                    }
                } else {
                    isLegalSoFile = false;
                    Logger.e(TAG, "******* 非法so文件，所处路径不正确：" + soPath + " 比对目标：/data/app/ 或 /data/data/");
                }
            } else {
                isLegalSoFile = false;
                Logger.e(TAG, "******* so文件路径：" + soPath + " 没有包含包名：" + packageNm);
            }

        return isLegalSoFile;
    }

}
