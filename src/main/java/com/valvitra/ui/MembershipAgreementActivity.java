/*
 * Shows a static layout with a back text that finishes the activity and a clause TextView that
 * scrolls on its own.
 */
package com.valvitra.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;

public class MembershipAgreementActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_membership_agreement);

        TextView tv_back = findViewById(R.id.tv_back);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出本界面
                finish();
            }
        });

        // 设置 TextView 使其支持滚动
        TextView tvPrivacyClause = findViewById(R.id.tv_Privacy_Clause);
        // ScrollingMovementMethod lets the TextView scroll text that does not fit within its own
        // bounds.
        tvPrivacyClause.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}
