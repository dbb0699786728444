/*
 * Installs itself as the default uncaught exception handler and, on a crash, turns the throwable
 * into a text report that is posted to the server and saved under APP_CRASH_PATH. init must run
 * before any crash, since the report reads its context; uncaughtException then hands upload and
 * file write to a helper thread, waits two seconds and passes the crash to the previous handler or
 * kills the process.
 */
package com.ns.dcjh.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.ns.dcjh.MyApp;
import com.ns.dcjh.constant.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created by the first getInstance call and returned by every later one.
     */
    private static CrashHandler crasHandler;
    /**
     * Handler that init replaced; crashes are forwarded to it so the platform's usual crash
     * handling still runs.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;


    public static final String APP_CRASH_PATH = Environment.getExternalStorageDirectory() + "/AllHouseSource/crash";

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (crasHandler == null) {
            crasHandler = new CrashHandler();
        }
        return crasHandler;
    }

    /**
     * Records the context and the current default handler, then installs this object in its place.
     */
    public void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * The report is built on the crashing thread while the throwable is at hand; a new thread
     * uploads and stores it, and this thread then sleeps 2000 ms to give that work time before the
     * process ends.
     */
    @Override
    public void uncaughtException(Thread t, final Throwable e) {
        final String crashReport = getCrashReport(context, e);
        new Thread() {
            @Override
            public void run() {
                try {
                    // Gives the helper thread a message queue; Looper.loop at the end then keeps
                    // it running to process queued messages.
                    Looper.prepare();
                    JSONObject object = new JSONObject();
                    try {
                        // The push registration id that MyKtReceiver stored; empty until it arrives.
                        object.put("user", MyApp.Companion.getReg_jPush_id());
                        object.put("file", crashReport);
                        object.put("type", "crashError");
                        // Seconds, not milliseconds: 1700000000123 becomes 1700000000.
                        object.put("timestamp", System.currentTimeMillis() / 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Strips "/wap" from the home URL before appending the endpoint; if filling
                    // the JSON failed, the request still goes out with the fields already set. The
                    // outcome is ignored.
                    HttpUtils.post(context, Constant.HOME_URL.replace("/wap", "") + "index-tool-saveDebugInfo.html", object, new HttpCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String response) {

                        }

                        @Override
                        public void onError(String message) {

                        }
                    });
                    Log.e("error", crashReport);
                    writeStrToFile(crashReport);
                    Looper.loop();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }.start();
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        // With no previous handler the process is killed directly; System.exit(0) runs if either
        // path returns.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        System.exit(0);
    }

    /**
     * 字符串写入文件
     *
     * @param str
     */
    public static void writeStrToFile(final String str) {
        // Writes str as UTF-8 into a file named from the current minute plus "_crash.txt"; the
        // stream is opened without append, so a second crash in the same minute replaces the first
        // file. I/O errors are printed and swallowed.
        FileOutputStream fout = null;
        try {
            String path = APP_CRASH_PATH;
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            String time = formatDate(new Date(System.currentTimeMillis()),
                    22);
            //需要存储的文件名字
            fout = new FileOutputStream(new File(path + File.separator + time + "_crash.txt"));
            Writer oww = new OutputStreamWriter(fout, "UTF-8");
            oww.write(str);
            // Flushing the writer moves its buffered characters into fout; closing fout alone
            // would lose them.
            oww.flush();
            fout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Layout: a "Version: name(code)" line, the full printStackTrace text including causes, then
     * each top-level frame again on its own line.
     */
    private String getCrashReport(Context context, Throwable ex) {
        PackageInfo pinfo = getPackageInfo(context);
        StringBuffer exceptionStr = new StringBuffer();
        exceptionStr.append("Version: " + pinfo.versionName + "("
                + pinfo.versionCode + ")" + "\n");
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.flush();
        String result = writer.toString();
        exceptionStr.append("Exception: " + result + "\n");
        StackTraceElement[] elements = ex.getStackTrace();
        for (int i = 0; i < elements.length; i++) {
            exceptionStr.append(elements[i].toString() + "\n");
        }
        return exceptionStr.toString();
    }

    // 获得PackgeInfo
    private PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    0); // 用于获取应用信息
        } catch (PackageManager.NameNotFoundException e) {

        }
        // Never returns null: on a failed lookup an empty PackageInfo gives "Version: null(0)".
        if (pi == null) {
            pi = new PackageInfo();
        }
        return pi;
    }

    public boolean handleException(Throwable ex) {
        return true;
    }

    //日期格式转化
    public static String formatDate(Date date, int formatType) {
        // A null date means now; unknown types fall back to the type 19 pattern. Type 22 uses
        // underscores in place of dashes and colons and names the crash files.
        if (date == null) {
            date = new Date();
        }
        String format = null;
        switch (formatType) {
            case 5:
                format = getSdf("MM-dd").format(date);
                break;
            case 6:
                format = getSdf("yyyyMM").format(date);
                break;
            case 7:
                format = getSdf("yyyy-MM").format(date);
                break;
            case 8:
                format = getSdf("yyyyMMdd").format(date);
                break;
            case 10:
                format = getSdf("yyyy-MM-dd").format(date);
                break;
            case 14:
                format = getSdf("yyyyMMddHHmmss").format(date);
                break;
            case 16:
                format = getSdf("yyyy-MM-dd HH:mm").format(date);
                break;
            case 18:
                format = getSdf("yyyyMMddHHmmssSSSS").format(date);
                break;
            case 19:
                format = getSdf("yyyy-MM-dd HH:mm:ss").format(date);
                break;
            case 20:
                format = getSdf("HH:mm").format(date);
                break;
            case 21:
                format = getSdf("yyyy年MM月dd日 HH:mm").format(date);
                break;
            case 22:
                format = getSdf("yyyy_MM_dd HH_mm").format(date);
                break;
            default:
                format = getSdf("yyyy-MM-dd HH:mm:ss").format(date);
                break;
        }
        return format;
    }

    //获取
    public static SimpleDateFormat getSdf(String sdfString) {
        // Null pattern gives null; otherwise a new formatter in the default locale on each call.
        if (sdfString == null) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(sdfString);
        return sdf;
    }
}
