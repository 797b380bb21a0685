/*
 * Single-method callback that receives an int value and an enabled flag.
 */
package app.callback;

public interface OptionSetter {
    void setEnabled(int value, boolean enabled);
}
