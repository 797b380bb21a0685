package app.serialportview;

/**
 * The serial port screen, as its presenter (app.serialport.SerialPortPresenter) knows it; the
 * listeners reach the screen itself (SerialPortActivity).
 */
public interface SerialPortView {
}
