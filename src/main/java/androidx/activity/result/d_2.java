package androidx.activity.result;

import android.util.SparseArray;
import android.widget.TextView;

/**
 * Small helpers the code calls under this short name: the text of an input field, a message
 * started from three parts, and a call's id and value put into a SparseArray.
 */
public final class d_2 {

    /**
     * The text the field (an EditText, mostly) holds now, as a String.
     */
    public static String textOf(TextView field) {
        return field.getText().toString();
    }

    /**
     * A builder that holds prefix, value and suffix, for the caller to go on appending.
     */
    public static StringBuilder startBuilder(String prefix, String value, String suffix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder;
    }

    /**
     * Puts id under idKey and value under valueKey. If the keys are equal, value wins.
     */
    public static void putIdAndValue(int id, SparseArray array, int idKey, int valueKey, Object value) {
        array.put(idKey, id);
        array.put(valueKey, value);
    }
}
