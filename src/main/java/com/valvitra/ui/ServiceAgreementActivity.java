/*
 * Presents the activity_service_agreement layout; the tv_back click finishes the activity, and the
 * layout's tv_Privacy_Clause TextView gets ScrollingMovementMethod so text longer than the view's
 * height can be scrolled inside it.
 */
package com.valvitra.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;

public class ServiceAgreementActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_agreement);

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_Privacy_Clause = ((TextView) findViewById(R.id.tv_Privacy_Clause));
        tv_Privacy_Clause.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}
