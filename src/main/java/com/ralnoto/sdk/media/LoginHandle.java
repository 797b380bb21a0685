package com.ralnoto.sdk.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnoto.sdk.media.LoginHandleJsonParse.Agora;

/**
 * The result of a device login (nResult 256 = success, negative = failure code) and the session and abilities the device reported. Parcelable, as the login screens hand it on in an Intent.
 */
public class LoginHandle implements Parcelable {
    private Agora agora;
    private int camType;
    private int channelNum;
    private int panoRad;
    private int panoX;
    private int panoY;
    private String strDomain;
    private String strIP;
    private String strLanIP;
    private String strMRServer;
    private String strPassword;
    private String strUsername;
    private int version;
    private long lHandle;
    private long lTokenSession;
    private int nDeviceID;
    private int nMRPort;
    private int nPort;
    private int nResult;
    private boolean mRMode;
    private boolean setMRServer;
    private boolean useAgora;
    private boolean bAudio;
    private boolean bInLan;
    private boolean bPTZ;
    private boolean bSpeak;
    private int deviceType;
    private int electricity;
    private int lightStatus;
    private int motionTrackStats;
    private int networkFreq;
    private int newDeviceType;
    private int personalizedTimer;
    private int ptzType;
    private int sensitivityStatus;
    private int themalData;
    private int touchAlarm;
    private int voiceResult;
    private int zoom;
    private boolean bPTZX;
    private boolean bReversePRI;
    private int mIsTopo;
    private int nPTZXCount;
    private int nStarLightStatus;

    public LoginHandle() {
    }

    protected LoginHandle(Parcel in) {
        agora = (Agora) in.readSerializable();
        camType = in.readInt();
        channelNum = in.readInt();
        panoRad = in.readInt();
        panoX = in.readInt();
        panoY = in.readInt();
        strDomain = in.readString();
        strIP = in.readString();
        strLanIP = in.readString();
        strMRServer = in.readString();
        strPassword = in.readString();
        strUsername = in.readString();
        version = in.readInt();
        lHandle = in.readLong();
        lTokenSession = in.readLong();
        nDeviceID = in.readInt();
        nMRPort = in.readInt();
        nPort = in.readInt();
        nResult = in.readInt();
        mRMode = in.readInt() != 0;
        setMRServer = in.readInt() != 0;
        useAgora = in.readInt() != 0;
        bAudio = in.readInt() != 0;
        bInLan = in.readInt() != 0;
        bPTZ = in.readInt() != 0;
        bSpeak = in.readInt() != 0;
        deviceType = in.readInt();
        electricity = in.readInt();
        lightStatus = in.readInt();
        motionTrackStats = in.readInt();
        networkFreq = in.readInt();
        newDeviceType = in.readInt();
        personalizedTimer = in.readInt();
        ptzType = in.readInt();
        sensitivityStatus = in.readInt();
        themalData = in.readInt();
        touchAlarm = in.readInt();
        voiceResult = in.readInt();
        zoom = in.readInt();
        bPTZX = in.readInt() != 0;
        bReversePRI = in.readInt() != 0;
        mIsTopo = in.readInt();
        nPTZXCount = in.readInt();
        nStarLightStatus = in.readInt();
    }

    public static final Creator<LoginHandle> CREATOR = new Creator<LoginHandle>() {
        @Override
        public LoginHandle createFromParcel(Parcel in) {
            return new LoginHandle(in);
        }

        @Override
        public LoginHandle[] newArray(int size) {
            return new LoginHandle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(agora);
        dest.writeInt(camType);
        dest.writeInt(channelNum);
        dest.writeInt(panoRad);
        dest.writeInt(panoX);
        dest.writeInt(panoY);
        dest.writeString(strDomain);
        dest.writeString(strIP);
        dest.writeString(strLanIP);
        dest.writeString(strMRServer);
        dest.writeString(strPassword);
        dest.writeString(strUsername);
        dest.writeInt(version);
        dest.writeLong(lHandle);
        dest.writeLong(lTokenSession);
        dest.writeInt(nDeviceID);
        dest.writeInt(nMRPort);
        dest.writeInt(nPort);
        dest.writeInt(nResult);
        dest.writeInt(mRMode ? 1 : 0);
        dest.writeInt(setMRServer ? 1 : 0);
        dest.writeInt(useAgora ? 1 : 0);
        dest.writeInt(bAudio ? 1 : 0);
        dest.writeInt(bInLan ? 1 : 0);
        dest.writeInt(bPTZ ? 1 : 0);
        dest.writeInt(bSpeak ? 1 : 0);
        dest.writeInt(deviceType);
        dest.writeInt(electricity);
        dest.writeInt(lightStatus);
        dest.writeInt(motionTrackStats);
        dest.writeInt(networkFreq);
        dest.writeInt(newDeviceType);
        dest.writeInt(personalizedTimer);
        dest.writeInt(ptzType);
        dest.writeInt(sensitivityStatus);
        dest.writeInt(themalData);
        dest.writeInt(touchAlarm);
        dest.writeInt(voiceResult);
        dest.writeInt(zoom);
        dest.writeInt(bPTZX ? 1 : 0);
        dest.writeInt(bReversePRI ? 1 : 0);
        dest.writeInt(mIsTopo);
        dest.writeInt(nPTZXCount);
        dest.writeInt(nStarLightStatus);
    }

    public Agora getAgora() {
        return agora;
    }

    public boolean isbAudio() {
        return bAudio;
    }

    public boolean isbInLan() {
        return bInLan;
    }

    public boolean isbPTZ() {
        return bPTZ;
    }

    public boolean isbSpeak() {
        return bSpeak;
    }

    public int getCamType() {
        return camType;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public long getlHandle() {
        return lHandle;
    }

    public long getlTokenSession() {
        return lTokenSession;
    }

    public boolean isMRMode() {
        return mRMode;
    }

    public int getnDeviceID() {
        return nDeviceID;
    }

    public int getnMRPort() {
        return nMRPort;
    }

    public int getnPort() {
        return nPort;
    }

    public int getnResult() {
        return nResult;
    }

    public int getPanoRad() {
        return panoRad;
    }

    public int getPanoX() {
        return panoX;
    }

    public int getPanoY() {
        return panoY;
    }

    public boolean isSetMRServer() {
        return setMRServer;
    }

    public String getStrDomain() {
        return strDomain;
    }

    public String getStrIP() {
        return strIP;
    }

    public String getStrLanIP() {
        return strLanIP;
    }

    public String getStrMRServer() {
        return strMRServer;
    }

    public String getStrPassword() {
        return strPassword;
    }

    public String getStrUsername() {
        return strUsername;
    }

    public boolean isUseAgora() {
        return useAgora;
    }

    public int getVersion() {
        return version;
    }

    public void setAgora(Agora agora) {
        this.agora = agora;
    }

    public void setbAudio(boolean bAudio) {
        this.bAudio = bAudio;
    }

    public void setbInLan(boolean bInLan) {
        this.bInLan = bInLan;
    }

    public void setbPTZ(boolean bPTZ) {
        this.bPTZ = bPTZ;
    }

    public void setbPTZX(boolean bPTZX) {
        this.bPTZX = bPTZX;
    }

    public void setbReversePRI(boolean bReversePRI) {
        this.bReversePRI = bReversePRI;
    }

    public void setbSpeak(boolean bSpeak) {
        this.bSpeak = bSpeak;
    }

    public void setCamType(int camType) {
        this.camType = camType;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setElectricity(int electricity) {
        this.electricity = electricity;
    }

    public void setlHandle(long lHandle) {
        this.lHandle = lHandle;
    }

    public void setlTokenSession(long lTokenSession) {
        this.lTokenSession = lTokenSession;
    }

    public void setLightStatus(int lightStatus) {
        this.lightStatus = lightStatus;
    }

    public void setmIsTopo(int mIsTopo) {
        this.mIsTopo = mIsTopo;
    }

    public void setMRMode(boolean mRMode) {
        this.mRMode = mRMode;
    }

    public void setMotionTrackStats(int motionTrackStats) {
        this.motionTrackStats = motionTrackStats;
    }

    public void setnMRPort(int nMRPort) {
        this.nMRPort = nMRPort;
    }

    public void setnPTZXCount(int nPTZXCount) {
        this.nPTZXCount = nPTZXCount;
    }

    public void setnPort(int nPort) {
        this.nPort = nPort;
    }

    public void setnResult(int nResult) {
        this.nResult = nResult;
    }

    public void setnStarLightStatus(int nStarLightStatus) {
        this.nStarLightStatus = nStarLightStatus;
    }

    public void setNetworkFreq(int networkFreq) {
        this.networkFreq = networkFreq;
    }

    public void setNewDeviceType(int newDeviceType) {
        this.newDeviceType = newDeviceType;
    }

    public void setPanoRad(int panoRad) {
        this.panoRad = panoRad;
    }

    public void setPanoX(int panoX) {
        this.panoX = panoX;
    }

    public void setPanoY(int panoY) {
        this.panoY = panoY;
    }

    public void setPersonalizedTimer(int personalizedTimer) {
        this.personalizedTimer = personalizedTimer;
    }

    public void setPtzType(int ptzType) {
        this.ptzType = ptzType;
    }

    public void setSensitivityStatus(int sensitivityStatus) {
        this.sensitivityStatus = sensitivityStatus;
    }

    public void setStrIP(String strIP) {
        this.strIP = strIP;
    }

    public void setStrLanIP(String strLanIP) {
        this.strLanIP = strLanIP;
    }

    public void setStrMRServer(String strMRServer) {
        this.strMRServer = strMRServer;
    }

    public void setThemalData(int themalData) {
        this.themalData = themalData;
    }

    public void setTouchAlarm(int touchAlarm) {
        this.touchAlarm = touchAlarm;
    }

    public void setUseAgora(boolean useAgora) {
        this.useAgora = useAgora;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVoiceResult(int voiceResult) {
        this.voiceResult = voiceResult;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public void setStrDomain(String strDomain) {
        this.strDomain = strDomain;
    }

    public void setStrPassword(String strPassword) {
        this.strPassword = strPassword;
    }

    public void setStrUsername(String strUsername) {
        this.strUsername = strUsername;
    }

    public void setnDeviceID(int nDeviceID) {
        this.nDeviceID = nDeviceID;
    }
}
