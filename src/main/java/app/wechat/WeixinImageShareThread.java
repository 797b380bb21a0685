/*
 * Background thread that downloads an image by URL, decodes it, and sends it to WeChat through the
 * given IWXAPI as an image message with a PNG thumbnail. If decoding fails, it posts a toast to
 * the main thread and stops. Download errors and other exceptions are only logged. The constructor
 * fixes the scene at 0.
 */
package app.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.IOException;

/***
 * 在异步线程中下载图片并分享到微信
 */
public final class WeixinImageShareThread extends Thread {
    public final String imageUrl;
    public final Context context;
    public final int scene;
    public final IWXAPI api;

    public WeixinImageShareThread(String imageUrl, Context context, IWXAPI api)
    {
        this.imageUrl =  imageUrl;
        this.context                 =  context;
        this.scene                   =  0;
        this.api                       =  api;
    }

    /***
     * 根据图像url分享微信图片
     */
    @Override
    public void run(){

        final String _imgUrl = this.imageUrl;
        try{

            byte[] imgData = HttpUtils2.downloadBytes(_imgUrl) ;
            // decodeByteArray returns null instead of throwing when the bytes are not a decodable
            // image, and the check below handles that case.
            Bitmap imageBitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);

            if (imageBitmap == null){
                Log.i("WeiXinUtil", "读取图像失败");
                // Toast 只能在主线程显示
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "读取图像失败，不能分享", Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }
            else {
                // 读取图片成功
                Log.i("WeiXinUtil", "读取图像成功 : " + _imgUrl);

                // 2. 生成图片消息
                WXImageObject imageObject = new WXImageObject(imageBitmap);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObject;

                // 3. 设置图片的缩略图(高根据宽度按比例缩放)
                final int thumb_SIZE = WeiXinUtil.THUMB_SIZE;
                // The thumbnail width is fixed at THUMB_SIZE and its height keeps the aspect
                // ratio. With a 1200 x 800 image and a THUMB_SIZE of 150, ratio is 0.667 and the
                // height is 100. A ratio below 1/THUMB_SIZE truncates the height to 0, which
                // createScaledBitmap rejects with IllegalArgumentException, caught and logged
                // below.
                float ratio = (float) imageBitmap.getHeight()  / (float) imageBitmap.getWidth();
                int thumbHeight = (int) (ratio * thumb_SIZE);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(imageBitmap, thumb_SIZE, thumbHeight, true);
                Log.i("WeiXinUtil", "图片大小：" + (float) imageBitmap.getWidth() + " x " + (float) imageBitmap.getHeight() + " 缩放后：" + thumb_SIZE + " x " + thumbHeight);
                imageBitmap.recycle();
                msg.thumbData = ImageUtils.bitmapToPngBytes(thumbBmp);

                // 4. 生成请求
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // A transaction id tagged "img" travels with the request, so the SDK's response
                // can be matched back to it.
                req.transaction = WeiXinUtil.createTransactionId("img");
                req.message = msg;
                req.scene = this.scene;

                // 5. 发送请求
                this.api.sendReq(req);
            }
        }
        catch (IOException e){
            // A failed download lands here and is only logged; unlike a decode failure, the user
            // sees no toast.
            Log.e("WeiXinUtil", "读取图像失败：" + _imgUrl);
            e.printStackTrace();
        }
        catch (Exception e){
            Log.i("WeiXinUtil","获取用户的微信信息出错："+e.getMessage());
            e.printStackTrace();
        }
    }
}
