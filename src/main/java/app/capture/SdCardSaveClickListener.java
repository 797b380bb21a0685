/*
 * Handles a click on save to SD card. It only logs under the adapter's tag and shows a long toast
 * saying the feature cannot be used yet.
 */
package app.capture;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

public final class SdCardSaveClickListener implements View.OnClickListener {
  public final CaptureImageAdapter adapter;

  public SdCardSaveClickListener(CaptureImageAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    Log.d(adapter.tag, "保存到手机SD卡");
    Toast.makeText(adapter.context, "保存到手机SD卡，暂时不能使用", Toast.LENGTH_LONG).show();
  }
}
