/*
 * Worker thread that waits 200 ms and gives itself a Looper so a Toast can be shown. It shows the
 * logout notice on NovelBookActivity.instance, then runs the Looper, which keeps the thread alive.
 */
package app.novel;

import android.os.Looper;
import android.widget.Toast;

public class LogoutToastThread extends Thread
{
    @Override
    public void run()
    {
        try
        {
            Thread.sleep(200);
            if (Looper.myLooper() == null) {Looper.prepare();}
            Toast.makeText(NovelBookActivity.instance, "微信登录授权 注销!!!", Toast.LENGTH_SHORT).show();
            Looper.loop();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }
}
