package contract;

/** The accounts that a device is shared with, as its presenter (galvilix.ShareAccountListPresenter) knows it. */
public interface ShareAccountListView {
}
