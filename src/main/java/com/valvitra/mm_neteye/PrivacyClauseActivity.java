/*
 * Shows the privacy clause in a TextView that can scroll. A needAlarm flag decides whether leaving
 * the screen starts AntiHijackingService. onResume sets the flag to true, and the back control or
 * a first BACK or HOME key press clears it. onPause starts the service only while the flag is
 * still true, so other ways of leaving the screen trigger it.
 */
package com.valvitra.mm_neteye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;
import com.valvitra.utils.AntiHijackingService;

public class PrivacyClauseActivity  extends Activity{
    private static final String TAG = PrivacyClauseActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_clause);
        /**
         * 后退按钮点击事件
         */
        ((TextView)findViewById(R.id.tv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needAlarm=false;
                finish();
            }
        });
        TextView mTvPrivacy_Clause=((TextView)findViewById(R.id.tv_Privacy_Clause));
        // Without a movement method the TextView would clip long text instead of scrolling.
        TextView tv = mTvPrivacy_Clause;
        //目前TextView中的内容不能滚动，下面这个TextView  设置MovementMethod就是为了让它TextView可以滚动。
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
    /**
     * Starts true and is set true again on every resume, so each visit begins armed.
     */
    private boolean needAlarm=true;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        Log.i(TAG, "onKeyDown==========================");
        // Only the first key event counts, since getRepeatCount() is 0 only for an initial press
        // and not for auto-repeats.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0) {
            needAlarm=false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause(){
        Log.i(TAG, "onPause==========================");
        // Runs before super.onPause, so the service is started as the activity loses focus
        // whenever no user exit cleared the flag.
        if (needAlarm==true){
            Intent mAntiHijackingService=new Intent(this,AntiHijackingService.class);
            startService(mAntiHijackingService);
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume==========================");
        needAlarm=true;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
