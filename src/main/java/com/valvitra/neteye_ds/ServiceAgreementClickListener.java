/*
 * Starts ServiceAgreementActivity from the shared DsActivity.instance when the user agreement text
 * on the DsActivity agreement screen is tapped.
 */
package com.valvitra.neteye_ds;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.valvitra.ui.ServiceAgreementActivity;

public class ServiceAgreementClickListener implements View.OnClickListener {

    public ServiceAgreementClickListener() {

    }

    @Override
    public void onClick(View v) {
        Log.i("DsActivity", "跳转到用户协议");

        Intent it = new Intent(DsActivity.instance, ServiceAgreementActivity.class);
        DsActivity.instance.startActivity(it);
    }
}
