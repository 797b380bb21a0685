/*
 * Shows a message in the book activity's loading popup. It creates the popup on first use with the
 * static NovelBookActivity.instance as its context, and sets loadingComplete before showing.
 */
package app.novel;

public final class ShowMessageTask implements Runnable {
    public final NovelBookActivity host;
    public final String message;

    public ShowMessageTask(NovelBookActivity host, String message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public final void run() {
        // Create the message holder lazily on first use
        if (host.progressDialog == null) {
            host.progressDialog = new androidx.appcompat.widget.LoadingPopup(NovelBookActivity.instance);
        }
        host.loadingComplete = true;
        host.progressDialog.show(message);
    }
}
