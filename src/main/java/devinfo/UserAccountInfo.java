package devinfo;

import java.io.Serializable;

/** An account that the XM cloud found by its name: its id, the one a share names, and its name. */
public final class UserAccountInfo implements Serializable {

    public String id;

    public String account;
}
