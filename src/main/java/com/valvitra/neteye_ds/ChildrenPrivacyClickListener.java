/*
 * Starts PrivacyChildrenActivity from the shared DsActivity.instance when the children's privacy
 * policy text on the agreement screen is tapped.
 */
package com.valvitra.neteye_ds;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.valvitra.ui.PrivacyChildrenActivity;

public class ChildrenPrivacyClickListener implements View.OnClickListener {

    public ChildrenPrivacyClickListener() {

    }

    @Override
    public void onClick(View v) {
        Log.i("DsActivity", "儿童隐私保护");

        Intent it = new Intent(DsActivity.instance, PrivacyChildrenActivity.class);
        DsActivity.instance.startActivity(it);
    }
}
