package com.ralnoto.sdk.media.audio;

/**
 * AudioParam
 * <p>音频参数<p/>
 */
public class AudioParam {
	/**
	 * 用于创建AudioTrack 和 AudioRecord对象的参数
	 */
	public int mFrequency;
	/**
	 * 用于创建AudioTrack 和 AudioRecord对象的参数
	 */
	public int mChannel;
	/**
	 * 用于创建AudioTrack 和 AudioRecord对象的参数
	 */
	public int mSampBit;

	/**
	 * <p>构造函数<p/>
	 */
	public AudioParam() {
		super();
		// These are the default values. The other constructor and the setters store whatever they
		// are given, with no range check.
		this.mFrequency = 8000;
		this.mChannel = 4;
		this.mSampBit = 2;
	}

	/**
	 * <p>构造函数<p/>
	 * @param frequency
	 * @param channel
	 * @param sampBit
	 */
	public AudioParam(int frequency, int channel, int sampBit) {
		// Values are stored as passed. Callers must supply values the audio objects built from
		// them will accept.
		super();
		this.mFrequency = frequency;
		this.mChannel = channel;
		this.mSampBit = sampBit;
	}

	/**
	 * <p>get audioParam_mChannel<p/>
	 * @return audioParam_mChannel
	 */
	public int getmChannel() {
		return mChannel;
	}

	/**
	 * <p>get audioparam_Frequency<p/>
	 * @return audioparam_Frequency
	 */
	public int getmFrequency() {
		return mFrequency;
	}

	/**
	 * <p>get audioparam_SampBit<p/>
	 * @return audioparam_SampBit
	 */
	public int getmSampBit() {
		return mSampBit;
	}

	/**
	 * <p>set audioparam_Channel<p/>
	 * @param mChannel
	 */
	public void setmChannel(int mChannel) {
		this.mChannel = mChannel;
	}

	/**
	 * <p>set audioparam_Frequency<p/>
	 * @param mFrequency
	 */
	public void setmFrequency(int mFrequency) {
		this.mFrequency = mFrequency;
	}

	/**
	 * <p>set audioparam_SampBit<p/>
	 * @param mSampBit
	 */
	public void setmSampBit(int mSampBit) {
		this.mSampBit = mSampBit;
	}

}
