/*
 * Gathers the inputs for starting video in one play window, for live viewing, device recording
 * playback or two kinds of cloud playback. Each of the four constructors fills only the fields its
 * mode needs and sets mPlayBehavior to that mode, so code reading the public fields should check
 * mPlayBehavior first. Fields a constructor skips keep their defaults of 0, null or false.
 */
package com.ralnoto.sdk.media;

import com.ralnoto.sdk.objects.RecordFileInfo;

public class VideoPlayParams {

	//混合流通道播放 实时点播
	public VideoPlayParams(int nPlayWnd, int nChn, int nStreamType, boolean isAudioEnable, LoginHandle deviceParam) {
		this.mnPlayWnd = nPlayWnd;
		this.mnChn = nChn;
		this.nStreamType = nStreamType;
		this.mIsAudioEnable = isAudioEnable;
		this.mDeviceParam = deviceParam;
		mPlayBehavior = PlayBehaviorEnum.PLAY;
	}

	// 单流录像回放
	public VideoPlayParams(int nPlayWnd, LoginHandle deviceParam, RecordFileInfo recFile, boolean isAudioEnable) { 
		this.mnPlayWnd = nPlayWnd;
		this.mDeviceParam = deviceParam;
		this.mRecFile = recFile;
		this.mIsAudioEnable = isAudioEnable;
		mPlayBehavior = PlayBehaviorEnum.PLAY_BACK;
	}


	// 混合流云存视频回放
	public VideoPlayParams(int nPlayWnd, int accountId, int deviceId, String privateToken, String serverToken,
						   String delegateIP, int port, RecordFileInfo recFile, boolean isAudioEnable) {
		this.mnPlayWnd = nPlayWnd;
		this.mnAccountID = accountId;
		this.mnDeviceID = deviceId;
		this.mstrPrivateToken = privateToken;
		this.mstrServerToken = serverToken;
		this.mstrIP = delegateIP;
		this.mnPort = port;
		this.mRecFile = recFile;
		this.mIsAudioEnable = isAudioEnable;
		mPlayBehavior = PlayBehaviorEnum.MEDIA_CLOUD_PLAY_BACK;
	}

	// 全景云存视频回放
	public VideoPlayParams(int nPlayWnd, int accountId, int deviceId, String privateToken, String serverToken,
						   String delegateIP, int port, RecordFileInfo recFile, boolean isAudioEnable, LoginHandle deviceParam) {
		this.mnPlayWnd = nPlayWnd;
		this.mnAccountID = accountId;
		this.mnDeviceID = deviceId;
		this.mstrPrivateToken = privateToken;
		this.mstrServerToken = serverToken;
		this.mstrIP = delegateIP;
		this.mnPort = port;
		this.mRecFile = recFile;
		this.mIsAudioEnable = isAudioEnable;
		this.mDeviceParam = deviceParam;
		mPlayBehavior = PlayBehaviorEnum.PANO_CLOUD_PLAY_BACK;
	}


	/**
	 * Field initializers run before any constructor body, so this 0 is always replaced by
	 * nPlayWnd.
	 */
	public int mnPlayWnd = 0;
	public int mnChn;
	public int nStreamType;
	public int mnAccountID;
	public int mnDeviceID;
	public String mstrPrivateToken, mstrServerToken;
	public String mstrIP;
	public int mnPort;
	public RecordFileInfo mRecFile = null;
	public boolean mIsAudioEnable = false;
	public LoginHandle mDeviceParam = null;
	public PlayBehaviorEnum mPlayBehavior = null;

	public enum PlayBehaviorEnum {
		PLAY, PLAY_BACK, MEDIA_CLOUD_PLAY_BACK, PANO_CLOUD_PLAY_BACK
	}
}
