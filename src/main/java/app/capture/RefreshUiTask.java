/*
 * Redraws the image list after items change. It notifies the adapter, stops the refresh spinner,
 * and closes any loading dialog 5 ms later through a Handler on the calling thread's looper.
 */
package app.capture;

import android.os.Handler;

public final class RefreshUiTask implements Runnable {
  public final CaptureImagesActivity activity;

  public RefreshUiTask(CaptureImagesActivity activity) {
    this.activity = activity;
  }
  @Override
  public void run() {
    activity.adapter.notifyDataSetChanged();
    activity.refreshLayout.setRefreshing(false);
    if (null != activity.loadingDialog) {
      new Handler().postDelayed(new Runnable(){
        public void run() {  
          activity.loadingDialog.dismiss();
        }  
      }, 5);
    }
  }
}
