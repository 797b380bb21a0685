package sdk;

/**
 * A result code of an SDK call (app.device.TimePeriodValue).
 */
public final class ErrorHolder {
    public int code;
}
