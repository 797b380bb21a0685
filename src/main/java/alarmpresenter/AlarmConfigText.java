package alarmpresenter;

import app.response.ResponseReader;

/**
 * The text of a config as the alarm settings screen shows and saves it: a reply the handler
 * passes on as text stays as it is; a parsed config is written as a request under its name.
 */
final class AlarmConfigText {

    static String of(String name, Object config) {
        return config instanceof String ? (String) config : ResponseReader.encodeRequest(name, "0x08", config);
    }
}
