/*
 * Holds the parameters of one request for alarm messages: a start time, a device id, a count, a
 * type, account fields and a version. It is a plain mutable holder. Fields are set through the
 * full constructor or the setters and read back through getters, and no method checks or converts
 * any value.
 */
package com.ralnoto.sdk.objects;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class AlarmMsgLatestRequest {
    /**
     * Time value the request starts from. Both setFtime and setTime write it.
     */
    private long ftime;
    private int did;
    private int count;
    private int type;
    private String usr;
    private String key;
    private String pwd;
    private int version;

    /**
     * Leaves every numeric field at zero and every string at null until the setters fill them.
     */
    public AlarmMsgLatestRequest() {
    }

    public AlarmMsgLatestRequest(long ftime, int did, int count, int type, String usr, String key, String pwd, int version) {
        this.ftime = ftime;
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

    public long getFtime() {
        return ftime;
    }

    public String getKey() {
        return key;
    }

    public String getPwd() {
        return pwd;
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

    public void setFtime(long ftime) {
        this.ftime = ftime;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * Assigns time to ftime exactly as setFtime does, and no other field changes.
     */
    public void setTime(long time) {
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");// 设置日期格式
        long timeEnd = 0;
        try {
            timeEnd = df.parse("2018/12/20 00:00:00").getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.ftime = time;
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
                "ftime=" + ftime +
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
