/*
 * Shares one image to WeChat when clicked. It builds a WeChat API client with the app id from
 * WeiXinUtil and registers it. If WeChat is not installed it shows a toast; otherwise it starts a
 * WeixinImageShareThread with imageUrl.
 */
package app.capture;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.wechat.ResultInfo;
import app.wechat.WeiXinUtil;
import app.wechat.WeixinImageShareThread;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WeChatShareClickListener implements View.OnClickListener {
  public final CaptureImageAdapter adapter;
  public final ResultInfo item;
  /**
   * Passed in apart from item: the share uses this value, while item.code and item.url only appear
   * in the log.
   */
  public final String imageUrl;

  public WeChatShareClickListener(CaptureImageAdapter adapter, ResultInfo item, String imageUrl) {
    this.adapter = adapter;
    this.item = item;
    this.imageUrl = imageUrl;
  }

  @Override
  public void onClick(View v) {
    Log.d(adapter.tag, "分享到微信 Row_ID = " + item.code + "  mImageFile = " + item.url);
    Log.i("WeiXinUtil", "分享图片到微信：" + imageUrl + " ShareScene = 0");
    Context context = adapter.context;
    // A new client is created and registered on every click.
    IWXAPI wxi = WXAPIFactory.createWXAPI(context, WeiXinUtil.getAppId(context));
    wxi.registerApp(WeiXinUtil.getAppId(context));
    if (!wxi.isWXAppInstalled()) {
      Log.i("WeiXinUtil", "本机没有安装微信，不能分享");
      Toast.makeText(context, "没有安装微信，不能分享", Toast.LENGTH_LONG).show();
    } else {
      Log.i("WeiXinUtil", "已经安装微信，可以分享，图片URL = " + imageUrl);
      WeixinImageShareThread wist = new WeixinImageShareThread(imageUrl, context, wxi);
      wist.start();
    }
  }
}
