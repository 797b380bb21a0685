package qh;

/** The screen of the XM demo live view (XMMonitorActivity), as its MonitorModel holds it. */
public interface MonitorView {
}
