package app.capture;

public final class DismissDialogTask implements Runnable {
  public final CaptureImagesActivity activity;

  public DismissDialogTask(CaptureImagesActivity newValue) {
    activity = newValue;
  }
  @Override
  public void run() {
    activity.loadingDialog.dismiss();
  }
}
