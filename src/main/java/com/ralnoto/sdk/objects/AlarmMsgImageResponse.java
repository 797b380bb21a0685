/*
 * Holds the fields of an alarm message image reply. It has no constructor of its own, so every
 * field starts at 0 or null until its setter is called, and toString prints all six with the
 * strings quoted.
 */
package com.ralnoto.sdk.objects;

public class AlarmMsgImageResponse {
	private int result;
	private int p_count;
	private String p_set;
	private String param;
	private String server;
	private String image;

	public String getImage() {
		return image;
	}

	public int getP_count() {
		return p_count;
	}

	public String getP_set() {
		return p_set;
	}

	public String getParam() {
		return param;
	}

	public int getResult() {
		return result;
	}

	public String getServer() {
		return server;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setP_count(int p_count) {
		this.p_count = p_count;
	}

	public void setP_set(String p_set) {
		this.p_set = p_set;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setServer(String server) {
		this.server = server;
	}

	/**
	 * A null string field prints as 'null' inside the quotes, not as an empty value.
	 */
	@Override
	public String toString() {
		return "AlarmMsgImageResponse{" +
				"result=" + result +
				", p_count=" + p_count +
				", p_set='" + p_set + '\'' +
				", param='" + param + '\'' +
				", server='" + server + '\'' +
				", image='" + image + '\'' +
				'}';
	}
}
