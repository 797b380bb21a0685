/*
 * Stand-in for the ad SDK's load error (its readable name ads.AdError): a code and a message.
 * Not the maker's code; the README names it.
 */
package ads;

public final class AdError {

    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
