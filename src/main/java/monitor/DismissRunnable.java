/*
 * Closes the fragment's loading dialog when run; the fragment posts it on a delay after adding
 * images.
 */
package monitor;

/**
 * 对话框消失
 */
public final class DismissRunnable implements Runnable {
    public final MonitorDemoFragment fragment;

    public DismissRunnable(MonitorDemoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.progressDialog.dismiss();
    }
}
