package jsonutil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    /** A logger for this class. */
    public static final Logger LOGGER = Logger
        .getLogger(JsonUtils.class.getName());

    /**
     * Determine if argument has some value
     * 
     * @param obj
     *            the object to inspect
     * @return false means the argument is something without any data in it.
     */
    public static boolean hasValue(final Object obj) {
        if (obj == null) {
            return false;
        }
        // Any byte[] counts as data, even an empty one.
        if (obj instanceof byte[]) {
            return true;
        }
        if (obj instanceof JSONArray) {
            final JSONArray arr = (JSONArray) obj;
            final int len = arr.length();
            for (int i = 0; i < len; ++i) {
                try {
                    // JSON null elements are mapped to null, so they count as empty.
                    final Object item = JSONObject.NULL.equals(arr.opt(i))
                        ? null : arr.get(i);
                    if (hasValue(item)) {
                        // there is one
                        return true;
                    }
                } catch (final JSONException e) {
                    LOGGER.log(Level.WARNING,"An error occured while retrieving data from JSONArray", e);
                    // A read error makes the whole check report false instead of skipping the
                    // element.
                    return false;
                }
            }
        }
        if (obj instanceof JSONObject) {
            final JSONObject json = (JSONObject) obj;
            final Iterator<?> keys = json.keys();
            Object key;
            Object item;

            while (keys.hasNext()) {
                key = keys.next();
                try {
                    // Keys are cast to String. Values equal to JSONObject.NULL reach the recursion
                    // unchanged and fall through to false.
                    item = json.get((String) key);
                    if (hasValue(item)) {
                        // there is one
                        return true;
                    }
                } catch (final JSONException e) {
                    LOGGER.log(Level.WARNING, "An error occured while retrieving data from JSONObject", e);
                    return false;
                }
            }
        }
        // Empty strings, empty containers, containers with no valued element and JSON null carry
        // no data; any other value does.
        if (obj instanceof String) {
            return ((String) obj).length() > 0;
        }
        return !(obj instanceof JSONArray || obj instanceof JSONObject || JSONObject.NULL.equals(obj));
    }
}
