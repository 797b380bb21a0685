/*
 * Opens the full user privacy policy when its text on the DsActivity agreement screen is tapped. A
 * short toast announces it, then PrivacyClauseActivity is started from the shared
 * DsActivity.instance.
 */
package com.valvitra.neteye_ds;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.valvitra.ui.PrivacyClauseActivity;

public class PrivacyClauseClickListener implements View.OnClickListener {

    public PrivacyClauseClickListener() {

    }

    @Override
    public void onClick(View v) {
        Log.i("DsActivity", "跳转到用户隐私政策");
        Toast.makeText(DsActivity.instance,"正在打开全文《用户隐私政策》", Toast.LENGTH_SHORT).show();

        Intent it = new Intent(DsActivity.instance, PrivacyClauseActivity.class);
        DsActivity.instance.startActivity(it);
    }
}
