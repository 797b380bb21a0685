/*
 * When the activity has a loading popup, resets its loadingComplete flag and dismisses the popup's
 * dialog; otherwise does nothing.
 */
package app.novel;

public final class DismissDialogTask implements Runnable
{
    public final NovelBookActivity activity;

    public DismissDialogTask(NovelBookActivity novelBookActivity)
    {
        this.activity = novelBookActivity;
    }

    @Override
    public final void run()
    {
        if(activity.progressDialog != null)
        {
            activity.loadingComplete = false;
            activity.progressDialog.dialog.dismiss();
        }
    }
}
