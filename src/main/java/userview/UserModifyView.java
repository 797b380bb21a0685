package userview;

/**
 * The cloud account password change screen (UserModifyPwdActivity) as its presenter
 * (app.user.modify.UserModifyPwdPresenter) holds it.
 */
public interface UserModifyView {
}
