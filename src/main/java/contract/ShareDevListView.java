package contract;

/** The list of devices that other accounts share with this one, as its presenter knows it. */
public interface ShareDevListView {
}
