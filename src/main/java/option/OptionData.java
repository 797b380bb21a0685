package option;

/**
 * One device option (FunSDK.DevOption) of the serial port: its command (5 open, 6 close, 8
 * write), the parameter sent with it and the bytes it carries (none for open and close).
 */
public final class OptionData {
    public int command;
    public int param;
    public Object data;
}
