/*
 * Dismisses the activity's loading dialog when run; the activity's handler posts it with a 3 s
 * delay.
 */
package app.capture;

public final class DismissDialogTask implements Runnable {
  public final CaptureImagesActivity activity;

  public DismissDialogTask(CaptureImagesActivity activity) {
    this.activity = activity;
  }
  @Override
  public void run() {
    activity.loadingDialog.dismiss();
  }
}
