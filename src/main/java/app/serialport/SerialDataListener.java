/*
 * Receives byte data on the serial channel and appends it, as one line of hex, to the log on the
 * serial port screen, which it reaches through the open-port listener's presenter.
 */
package app.serialport;

import com.valvitra.xm_sdk.ui.device.config.serialport.view.SerialPortActivity;

import app.net.NetManager;

public final class SerialDataListener implements NetManager.ChannelCallback<byte[]> {
    public final OpenPortListener openPortListener;

    public SerialDataListener(OpenPortListener openPortListener) {
        this.openPortListener = openPortListener;
    }

    @Override
    public final void onSuccess(int msgId, byte[] data, String devId) {
        // Only message id 5130 with non-null data is shown; other ids and null data are dropped.
        if (msgId == 5130 && data != null) {
            // Format the received bytes as upper-case hex pairs separated by spaces.
            StringBuffer sb = new StringBuffer();
            int len = data.length;
            for (int i = 0; i < len; i++) {
                // Masking with 255 turns a signed byte such as -1 into 255, which prints as FF
                // rather than ffffffff.
                int value = data[i] & 255;
                String s = Integer.toHexString(value);
                // Single-digit values get a leading zero: 10 gives a, then 0A.
                if (s.length() == 1) {
                    s = "0".concat(s);
                }
                sb.append(s.toUpperCase());
                sb.append(" ");
            }
            String line = sb.toString();
            SerialPortActivity activity = (SerialPortActivity) this.openPortListener.presenter.view;
            activity.receivedData.append(line);
            activity.receivedData.append("\n");
            // The whole accumulated log is rewritten to the view each time, not only the new line.
            activity.receivedDataView.setText(activity.receivedData.toString());
        }
    }

    @Override
    public final void onFailed(int msgId, int errorId, String devId, String extra) {
    }
}
