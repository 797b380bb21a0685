package com.valvitra.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;

import app.wechat.ActivityCollector;
import app.wechat.CrashReportThread;

/**
 * The crash screen that CrashHandler opens: it shows the exception's message and sends it to the
 * app's server as a crash report.
 */
public class CrashActivity extends Activity {

    /** The application context, which CrashReportThread posts the report with. */
    public static Context context;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        setContentView(R.layout.activity_crash);

        String exceptionMsg = getIntent().getStringExtra("exceptionOfCrash");
        ((TextView) findViewById(R.id.tv_crash_message)).setText(exceptionMsg);
        new CrashReportThread(exceptionMsg).start();

        findViewById(R.id.btn_crash_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCollector.finishAll();
                finish();
            }
        });
    }
}
