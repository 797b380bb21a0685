package login;

import search.SearchLanDeviceView;

/**
 * Turns bytes into a name that can stand in a file path; as the camera list's answer to the
 * wrong-password dialog it does nothing more: the next tap on the camera logs in with the
 * password that the dialog kept.
 */
public final class LoginCallback implements SearchLanDeviceView {

    @Override
    public void onPasswordSet() {
    }

    /**
     * Two lower-case hex digits a byte, e.g. {0x1f, 0xa0} gives "1fa0"; null gives null.
     */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }
}
