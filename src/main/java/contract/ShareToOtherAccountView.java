package contract;

/** The screen that shares a device with another account, as its presenter (galvilix.ShareToOtherAccountPresenter) knows it. */
public interface ShareToOtherAccountView {
}
