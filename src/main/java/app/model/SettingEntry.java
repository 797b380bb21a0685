/*
 * Immutable record of a setting's kind, index, flags and label, plus a mutable checked flag that
 * starts false.
 */
package app.model;

public final class SettingEntry {
    public final int kind;
    public final int index;
    public final int flags;
    public boolean checked;
    public final String label;

    public SettingEntry(int kind, int index, int flags, String label) {
        this.kind = kind;
        this.index = index;
        this.label = label;
        this.flags = flags;
    }

}
