package userinfoview;

/**
 * The cloud account information screen (UserInfoActivity) as its presenter
 * (userinfo.UserInfoCallback) holds it.
 */
public interface UserInfoHost {
}
