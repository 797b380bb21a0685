package devinfo;

import java.io.Serializable;

/** One account that a device is shared with, as the XM cloud lists it: the share and the account. */
public final class ShareAccountInfo implements Serializable {

    /** The share's id, the one a cancel names. */
    public String id;

    /** The account's name. */
    public String account;
}
