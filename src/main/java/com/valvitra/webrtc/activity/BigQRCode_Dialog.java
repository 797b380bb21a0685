package com.valvitra.webrtc.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitra.neteye_ds.R;

import app.qrcode.QrCodeCreator;

/**
 * Dialog that shows a QR code built from the given string, with a single close button.
 */
public class BigQRCode_Dialog extends Dialog implements View.OnClickListener {

    protected static final String TAG = "Warm_Tips_Dialog";
    private Context mContext;
    private ImageView IV_QRCode;
    private Button Btn_Cancle;
    private TextView TV_Privacy_Clause;


    public BigQRCode_Dialog(Context context, String  QRString) {
        super(context, R.style.dialog);
        this.mContext = context;

        Log.i(TAG, "QRString = " + QRString);

        //加载布局资源
        this.setContentView(R.layout.big_qrcode_dialog);

        IV_QRCode = findViewById(R.id.iv_qrcode);
        try {
            // Builds a 600 x 600 bitmap. If encoding throws, the dialog still opens with an empty
            // image view.
            Bitmap Ret_BM = QrCodeCreator.createQrCode(QRString);
            IV_QRCode.setImageBitmap(Ret_BM);
        }catch (Exception e){
            System.out.println("Wrong!");
        }


        //设置按钮监听器
        Btn_Cancle = (Button) findViewById(R.id.btn_ok);
        Btn_Cancle.setOnClickListener(this);

        //允许取消
        this.setCancelable(true);
    }

    @Override
    public void onClick(View v) {

        //取消对话框
        this.dismiss();

        if (v.getId() == R.id.btn_ok) {
            //判断被点击按钮的id
            Log.i(TAG, "关闭二维码展示框");
            Toast.makeText(mContext, "关闭二维码展示框", Toast.LENGTH_SHORT).show();
        }
    }
}
