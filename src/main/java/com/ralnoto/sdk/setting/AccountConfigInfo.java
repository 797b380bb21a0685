package com.ralnoto.sdk.setting;

/**
 * A device's login account settings.
 */
public class AccountConfigInfo {
    private int nResult;
    private String strPassword;
    private String strUserName;
    private int nUserID;

    public int getnResult() {
        return nResult;
    }

    public void setnResult(int nResult) {
        this.nResult = nResult;
    }

    public void setnUserID(int nUserID) {
        this.nUserID = nUserID;
    }

    public void setStrPassword(String strPassword) {
        this.strPassword = strPassword;
    }

    public void setStrUserName(String strUserName) {
        this.strUserName = strUserName;
    }
}
