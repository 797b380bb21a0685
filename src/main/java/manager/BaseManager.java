package manager;

import java.io.IOException;

import okhttp3.RequestBody;
import okio.Buffer;

/**
 * Base of the XM managers (SdkConfig, AccountManager, the device managers, NetManager, the
 * per-device handlers) and the type a presenter's getManager returns. initialized tells whether
 * a manager's one-time setup has run.
 */
public abstract class BaseManager {
    public boolean initialized;

    /** A request's body as text for the log ("" for none or one that can't be read). */
    public static String formatBody(RequestBody body) {
        if (body == null) {
            return "";
        }
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            return "";
        }
    }
}
