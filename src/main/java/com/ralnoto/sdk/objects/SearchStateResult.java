package com.ralnoto.sdk.objects;

/**
 * The answer of a search-state query through the MR server.
 */
public class SearchStateResult {
    private int nOnlineStat;
    private int nResult;
    private String nServerIP;

    public int getnOnlineStat() {
        return nOnlineStat;
    }

    public void setnOnlineStat(int nOnlineStat) {
        this.nOnlineStat = nOnlineStat;
    }

    public void setnResult(int nResult) {
        this.nResult = nResult;
    }

    public void setnServerIP(String nServerIP) {
        this.nServerIP = nServerIP;
    }
}
