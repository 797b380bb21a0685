package account.manager;

import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.message.MessageContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The XM cloud account's user information (message 5049): only a reply with code 2000 and data
 * is kept and reported as started; any other reply is reported as a result.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudClientTest {
    final List<String> heard = new ArrayList<>();

    CloudClient client() {
        CloudClient client = new CloudClient();
        client.listeners.put(5049, new DeviceManagerBase.MessageListener() {
            @Override
            public void onMessageHandled(Message message, MessageContent content) {
            }

            @Override
            public void onMessageResult(int what, int arg1) {
                heard.add("result " + what);
            }

            @Override
            public void onMessageStarted(int what) {
                heard.add("started " + what);
            }
        });
        return client;
    }

    static Message message() {
        Message msg = Message.obtain();
        msg.what = 5049;
        msg.arg1 = 0;
        return msg;
    }

    static MessageContent reply(String text) {
        MessageContent content = new MessageContent();
        content.str = text;
        return content;
    }

    @Test
    public void aReplyWithCode2000AndDataKeepsTheUserInfo() {
        CloudClient client = client();

        client.onMessage(message(), reply("{\"code\":2000,\"data\":\"{}\"}"));

        assertNotNull(client.userInfo);
        assertEquals(List.of("started 5049"), heard);
    }

    @Test
    public void anotherCodeOrNoDataIsAFailedResult() {
        CloudClient client = client();

        client.onMessage(message(), reply("{\"code\":4100,\"data\":\"{}\"}"));
        client.onMessage(message(), reply("{\"code\":2000}"));

        assertNull(client.userInfo);
        assertEquals(List.of("result 5049", "result 5049"), heard);
    }
}
