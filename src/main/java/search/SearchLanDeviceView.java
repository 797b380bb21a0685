package search;

/**
 * Told when the user has given a device's password again in the wrong-password dialog
 * (passdialog.DialogUtils), after the SDK has kept it: the caller may retry.
 */
public interface SearchLanDeviceView {
    void onPasswordSet();
}
