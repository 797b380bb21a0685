package app.device;

/**
 * The XM cloud account's user information, as the "data" of its reply (message 5049) gives it;
 * account.manager.CloudClient keeps it, the account information screen shows it.
 */
public final class CloudUserInfo {
    public String username;
    public String mail;
    public String phone;
}
