/*
 * Holds the parameters of a request for alarm messages over a time span given by stime and etime,
 * plus a device id, count, type, account fields and version. Like the latest-message request, it
 * is a mutable holder with a no-argument constructor, a full constructor and one getter and setter
 * per field. Nothing checks that stime comes before etime.
 */
package com.ralnoto.sdk.objects;

public class AlarmMsgMoreRequest {
    /**
     * stime and etime are stored independently, so setting one never adjusts the other.
     */
    private long stime;
    private long etime;
    private int did;
    private int count;
    private int type;
    private String usr;
    private String key;
    private String pwd;
    private int version;

    /**
     * Every numeric field starts at zero and every string at null until it is set.
     */
    public AlarmMsgMoreRequest() {
    }

    public AlarmMsgMoreRequest(long stime, long etime, int did, int count, int type, String usr, String key, String pwd, int version) {
        this.stime = stime;
        this.etime = etime;
        this.did = did;
        this.count = count;
        this.type = type;
        this.usr = usr;
        this.key = key;
        this.pwd = pwd;
        this.version = version;
    }

    public int getCount() {
        return count;
    }

    public int getDid() {
        return did;
    }

    public long getEtime() {
        return etime;
    }

    public String getKey() {
        return key;
    }

    public String getPwd() {
        return pwd;
    }

    public long getStime() {
        return stime;
    }

    public int getType() {
        return type;
    }

    public String getUsr() {
        return usr;
    }

    public int getVersion() {
        return version;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setStime(long stime) {
        this.stime = stime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsr(String usr) {
        this.usr = usr;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "AlarmMsgLatestRequest{" +
                "stime=" + stime +
                "etime=" + etime +
                ", did=" + did +
                ", count=" + count +
                ", type=" + type +
                ", usr='" + usr + '\'' +
                ", key='" + key + '\'' +
                ", pwd='" + pwd + '\'' +
                ", version=" + version +
                '}';
    }
}
