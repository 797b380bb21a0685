package app.pellania;

import app.device2.PendingRequest;
import search.SearchLanDeviceView;

/**
 * Requests the "SystemFunction" config again, with a fresh PellaNiaCallback on the same
 * presenter. It is handed to the password-error dialog.
 */
public final class SystemFunctionCommand implements SearchLanDeviceView {

    public final PellaNiaCallback owner;

    public SystemFunctionCommand(PellaNiaCallback callback) {
        this.owner = callback;
    }

    @Override
    public void onPasswordSet() {
        PellaNiaPresenter presenter = owner.presenter;
        PendingRequest request = PendingRequest.create(new PellaNiaCallback(presenter));
        request.configName = "SystemFunction";
        request.channel = -1;
        presenter.session.requestConfig(request);
    }
}
