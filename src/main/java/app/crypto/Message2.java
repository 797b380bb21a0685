/*
 * Holds a JSON object and an int size as public fields.
 */
package app.crypto;

import org.json.JSONObject;

public class Message2 {
    public JSONObject json;
    public int size;
}
