package app.message;

import java.util.Arrays;

// 消息内容类
public final class MessageContent {

    /**
     * The text is fixed and ignores the object's state. Arrays.toString of a null array yields
     * "null".
     */
    @Override
    public final String toString()
    {
        return "MsgContent [sender=0, arg3=0, str=null, pData=" + Arrays.toString((byte[]) null) + ", seq=0]";
    }

}
