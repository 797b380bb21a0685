package eh;

/**
 * The sign-up screen as its presenter (fh.UserRegisterPresenter) sees it: told when the cloud has
 * answered a request; the answer is the presenter's status and code.
 */
public interface UserRegisterView {
    void showRegisterResult();
}
