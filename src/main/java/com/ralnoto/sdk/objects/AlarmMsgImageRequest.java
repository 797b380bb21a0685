/*
 * Holds the fields of a request for an alarm message image. A constructor sets all eight at once,
 * each field has a getter and a setter, and toString prints every field with the strings quoted.
 */
package com.ralnoto.sdk.objects;

public class AlarmMsgImageRequest {
	private int did;
	private long aid;
	private int ver;
	private String usr;
	private String key;
	private String pwd;
	private boolean ai;
	private long time;

	/**
	 * Leaves every field at 0, null or false until the setters are called.
	 */
	public AlarmMsgImageRequest() {
	}

	public AlarmMsgImageRequest(int did, long aid, int ver, String usr, String key, String pwd, boolean ai, long time) {
		this.did = did;
		this.aid = aid;
		this.ver = ver;
		this.usr = usr;
		this.key = key;
		this.pwd = pwd;
		this.ai = ai;
		this.time = time;
	}

	public long getAid() {
		return aid;
	}

	public int getDid() {
		return did;
	}

	public String getKey() {
		return key;
	}

	public String getPwd() {
		return pwd;
	}

	public long getTime() {
		return time;
	}

	public String getUsr() {
		return usr;
	}

	public int getVer() {
		return ver;
	}

	public boolean isAi() {
		return ai;
	}

	public void setAi(boolean ai) {
		this.ai = ai;
	}

	/**
	 * Takes an int that widens into the long field, so aid values beyond the int range can only be
	 * set through the full constructor.
	 */
	public void setAid(int aid) {
		this.aid = aid;
	}

	public void setDid(int did) {
		this.did = did;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setUsr(String usr) {
		this.usr = usr;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	@Override
	public String toString() {
		return "AlarmMsgImageRequest{" +
				"did=" + did +
				", aid=" + aid +
				", ver=" + ver +
				", usr='" + usr + '\'' +
				", key='" + key + '\'' +
				", pwd='" + pwd + '\'' +
				", ai=" + ai +
				", time=" + time +
				'}';
	}
}
