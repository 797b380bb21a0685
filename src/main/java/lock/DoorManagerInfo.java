package lock;

import java.io.Serializable;

/**
 * One door lock's entry of its contact config (a list, read by app.door.config.ContactSearchCallback):
 * the owner's (manager type 0), the managers' (1) and the guests' (2) passwords.
 */
public final class DoorManagerInfo implements Serializable {
    public String ownerPassword;
    public String managerPassword;
    public String guestPassword;
}
