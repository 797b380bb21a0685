package app.message;

import java.util.Arrays;

// 消息内容类
public final class MessageContent {

    /** The text of the reply, e.g. a device's serial number or the name of a config. */
    public String str;
    /** The data of the reply, e.g. packed structs or a JSON text. */
    public byte[] pData;
    /** The number the request passed as its last argument. */
    public int seq;

    @Override
    public final String toString()
    {
        return "MsgContent [sender=0, arg3=0, str=" + str + ", pData="
                + Arrays.toString(pData) + ", seq=" + seq + "]";
    }

}
