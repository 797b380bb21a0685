package com.valvitra.mm_neteye;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The older upload service: a start with a Base64 picture and a detector result posts them to the
 * app's server, which decodes the picture and answers with what it recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {
    /** A 3 x 2 red PNG. */
    private static final String PNG_BASE64 =
            "iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR4nGP4z8AAQQxwFgBB0gX7h/C5SAAAAABJRU5ErkJggg==";

    @Test
    public void startPostsThePictureAndTheDetectorResult() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UploadService service = Robolectric.buildService(UploadService.class).create().get();
        Intent intent = new Intent(context, UploadService.class)
                .putExtra("DetectorResult", "person:0.91")
                .putExtra("FromActivity", "AICameraActivity")
                .putExtra("Img_Base64", PNG_BASE64);
        service.onStartCommand(intent, 0, 1);

        String reply = null;
        for (int i = 0; i < 200 && reply == null; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UploadService.TAG)) {
                if (item.msg.startsWith("发送返回：")) {
                    reply = item.msg;
                }
            }
            Thread.sleep(50);
        }
        if (reply == null) {
            fail("the service sent nothing");
        }
        assertTrue(reply, reply.contains("\"ReturnCode\":0"));
        assertTrue(reply, reply.contains("person:0.91"));
        assertTrue(reply, reply.contains("\"Width\":3") && reply.contains("\"Height\":2"));
    }
}
