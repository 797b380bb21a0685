/*
 * Handles a click on an image's delete action. It logs the row's code and url under the adapter's
 * tag, then only shows an info dialog saying manual deletion is not supported; nothing is deleted.
 */
package app.capture;

import android.view.View;

import logging.LogHelper;

import app.wechat.AppUtils;
import app.wechat.ResultInfo;

public final class DeleteClickListener implements View.OnClickListener {
  public final CaptureImageAdapter adapter;
  public final ResultInfo item;

  public DeleteClickListener(CaptureImageAdapter adapter, ResultInfo item) {
    this.adapter = adapter;
    this.item = item;
  }
  @Override
  public void onClick(View v) {
    LogHelper.log(new StringBuilder("在服务器中删除 Row_ID = ").append(item.code).append("  mImageFile = "), item.url, adapter.tag);
    AppUtils.showTypedDialog(adapter.context,"Info","暂时不支持手动删除\n服务器保存图片7天，之后自动删除");
  }
}
