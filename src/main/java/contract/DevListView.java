package contract;

/** The XM account's device list screen, as its presenter (devicelist.DevListPresenter) knows it. */
public interface DevListView {

    /** Opens the list of devices that other accounts share with this one. */
    void openShareList();
}
