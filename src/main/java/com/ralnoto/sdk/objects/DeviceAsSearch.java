/*
 * Extends DeviceInfo with a config id, a device type, a father id and father type, and an alarm
 * state, and fills inherited fields from the constructor arguments. Both constructors set
 * bIsMRMode to false.
 */
package com.ralnoto.sdk.objects;

public class DeviceAsSearch extends DeviceInfo {
	private int nConfigId;
	private int nDeviceType = 0;
	private String strFatherId = "";
	private int nFatherType = 0;
	/**
	 * These defaults stay in place when the shorter constructor is used, because it sets none of
	 * these four fields: device type 0, father type 0 and alarm state 1.
	 */
	private int nAlarmStat = 1;


	public DeviceAsSearch(int mID, int devID, int configId, String devName, String devIP, int devPort, String devUser, String devPwd, String tGID, String strDomain, int saveType) {
		this.nID = mID;
		bIsMRMode = false;
		this.strName = devName;
		this.strIP = devIP;
		this.nPort = devPort;
		this.strUsername = devUser;
		this.strPassword = devPwd;
		this.strDomain = strDomain;
		this.nSaveType = saveType;
		this.nDevID = devID;
		// tGID is stored in the inherited strMac field.
		this.strMac = tGID;
		this.nConfigId = configId;
	}

	/**
	 * Unlike the shorter constructor, this one takes no port and never assigns nPort, so nPort
	 * keeps the value it holds after DeviceInfo's construction.
	 */
	public DeviceAsSearch(int mID, int devID, int configId, String devName, String devIP, String devUser, String devPwd,
						  String tGID, String strDomain, int saveType, int deviceType, String fatherId, int fatherType, int alarmStat) {
		this.nID = mID;
		bIsMRMode = false;
		this.strName = devName;
		this.strIP = devIP;
		this.strUsername = devUser;
		this.strPassword = devPwd;
		this.strDomain = strDomain;
		this.nSaveType = saveType;
		this.nDevID = devID;
		this.strMac = tGID;
		this.nConfigId = configId;
		this.nDeviceType = deviceType;
		this.strFatherId = fatherId;
		this.nFatherType = fatherType;
		this.nAlarmStat = alarmStat;
	}

	public String getStrFatherId() {
		return strFatherId;
	}

	public int getnAlarmStat() {
		return nAlarmStat;
	}

	public int getnConfigId() {
		return nConfigId;
	}

	public int getnDeviceType() {
		return nDeviceType;
	}

	public int getnFatherType() {
		return nFatherType;
	}

	public void setStrFatherId(String strFatherId) {
		this.strFatherId = strFatherId;
	}

	public void setnAlarmStat(int nAlarmStat) {
		this.nAlarmStat = nAlarmStat;
	}

	public void setnConfigId(int nConfigId) {
		this.nConfigId = nConfigId;
	}

	public void setnDeviceType(int nDeviceType) {
		this.nDeviceType = nDeviceType;
	}

	public void setnFatherType(int nFatherType) {
		this.nFatherType = nFatherType;
	}
}
