package callback;

/**
 * The handler of a WeChat callback, as HttpUtils2 holds it for the pay result screen.
 */
public interface WXCallbackHandler {
}
