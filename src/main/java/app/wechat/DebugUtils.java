/*
 * Reads this process's /proc/<pid>/status file. It reports a trace when the TracerPid line names a
 * non-zero process. DebuggerWatchdog calls it on a timer.
 */
package app.wechat;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;

public final class DebugUtils {
        private static ArrayList<String> tracerPidArr = new ArrayList<>();
        public static final int checkIntervalMs = 2000; //检测间隔时长
        public static boolean checkEnabled = true; //动态启用调试检测

        public static boolean isBeingTraced() {
            // 第一步获得进程ID，然后生成对应进程的状态信息文件 /proc/${PID}/status
            String proc_status = String.format(Locale.US, "/proc/%d/status", android.os.Process.myPid());
            File f = new File(proc_status);
            try {
                BufferedReader br = new BufferedReader(new FileReader(f));
                String line;
                while((line = br.readLine()) != null) {
                    if(line.contains("TracerPid")) {
                        String[] datas = line.split(":");
                        if(2 == datas.length) {
                            int tracerPid = Integer.parseInt(datas[1].trim());
                            if(0 != tracerPid) {
                                Log.e("DebuggerUtils","******* 进程 PID 不为零，被其他恶意进程跟踪，直接杀死本进程退出。tracerPid = "+tracerPid);
                                return true;
                            }
                        }
                    }
                }
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
}
