/*
 * Runs full-duplex 16-bit PCM audio with echo cancellation: init() builds an AudioRecord and
 * AudioTrack, start() launches a capture thread and a playback thread, and close() stops them.
 * Callers queue far-end audio with write() into playBuffer; the playback thread sends it to the
 * speaker in frameSize chunks and copies each chunk into farEndBuffer. The capture thread reads
 * the microphone, runs each frame through AcousticEchoCancellation against the matching
 * farEndBuffer frame, and stores it in captureBuffer, which read() drains. Both threads loop while
 * the volatile initialized flag is true, so close() clearing it ends them.
 */
package com.ralnoto.sdk.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.widget.Toast;

import com.ralnoto.sdk.tools.LogUtils;

public class AudioProcess{

	public AudioTrack audioTrack = null;
	public AudioRecord audioRecord = null;
	/**
	 * playBuffer carries caller audio from write() to the playback thread; captureBuffer carries
	 * microphone frames from the capture thread to read().
	 */
	public ByteString playBuffer = null;
	public ByteString captureBuffer = null;
	/**
	 * A copy of every frame sent to the speaker, silence included, used by the capture thread as
	 * the echo reference.
	 */
	public ByteString farEndBuffer = null;

	/**
	 * Volatile because both worker threads and a blocked read() poll it to know when close() has
	 * run.
	 */
	public volatile boolean initialized = false;
	public boolean started = false;
	public int sampleRate = 8000;
	public int channelMode = 1;
	public int frameSize = 0;//每次处理的字节数，不小于1024
	/**
	 * Becomes true after the playback thread writes its first real frame; from then on it pads
	 * gaps with silence and the capture thread applies echo cancellation.
	 */
	public boolean trackFlag = false;
	
	/**
	 * Static, so it is shared by every instance: init() sets it, close() clears it, and the
	 * speaker and microphone helpers return -1 while it is null.
	 */
	public static Context appContext = null;
	
	public AudioProcess(){
		// Doubles the core's minimum until it reaches 1024; for example, a minimum of 320 becomes
		// 640, then 1280.
		frameSize = AcousticEchoCancellation.GetOnceRunMinByteLen();
		while(frameSize < 1024){
			frameSize *= 2;
		}
		playBuffer = new ByteString();
		captureBuffer = new ByteString();
		farEndBuffer = new ByteString();
	}
	
	public static int setMicrophoneMute(boolean bMicrophone) {
		if(appContext == null) return -1;	
		AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setMicrophoneMute(bMicrophone);
		
		return 0;
	}
	
	public static int setSpeakerphoneOn(boolean bSwitch) {
		if(appContext == null) return -1;	
		AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setSpeakerphoneOn(bSwitch);
		
		return 0;
	}
	
	/**********************************************************************/
	/** 
	 *
	 *	初始化函数					
	 * 
	 *  @param 	prm1		采样率8000或16000或32000。
	 *  			 		
	 *  @param 	prm2		声道模式:1单声道;2双声道。
	 *  @param 	prm3		全局预留，为应用保留用
	 *  @param 	prm4		上下文
	 *  @param 	prm5		全局预留，为应用保留用
	 *  @Notice 此函数必须在调用任何其它函数前调用,否则将返回错误.
	 *  @return 成功返回0;错误返回负值
	 */
	public int init(int SampleRate,int Mode,int AudioCoreProcess,Context context,int RecordingQuality)
	{
		// The context is stored before the initialized check, so a repeated init() still replaces
		// it even though it returns -1.
		appContext = context;
		int iTrackChannel = 0;
		int iRecordChannel = 0;
		int iTrackSize = 0;
		int iRecordSize = 0;
		if(initialized)
    	{
    		return -1;
    	}
    	// Only 1 (mono) and 2 (stereo) are accepted; any other mode returns -2 before any audio
    	// object is created.
    	if(Mode == 1)/*单声道*/
    	{
    		iTrackChannel = AudioFormat.CHANNEL_OUT_MONO;
			iRecordChannel = AudioFormat.CHANNEL_IN_MONO;
    	}
    	else if(Mode == 2)/*立体声*/
    	{
    		iTrackChannel = AudioFormat.CHANNEL_OUT_STEREO;
			iRecordChannel = AudioFormat.CHANNEL_IN_STEREO;
    	}
    	else
    	{
    		/*声道模式错*/
    		return -2;
    	}
    	LogUtils.w("jni.AudioProcess", "OnceRunMinByteLen="+frameSize);
    	iTrackSize = AudioTrack.getMinBufferSize(SampleRate, iTrackChannel,
                AudioFormat.ENCODING_PCM_16BIT);
    	iRecordSize = AudioRecord.getMinBufferSize(SampleRate, iRecordChannel,
                AudioFormat.ENCODING_PCM_16BIT);
    	LogUtils.w("jni.AudioProcess", "iTrackSize="+iTrackSize+",iRecordSize="+iRecordSize);
    	// Rounds each platform minimum up to the smallest multiple that holds one frame: with
    	// frameSize 1280 and a minimum of 1024 this gives (1+1)*1024 = 2048, while a minimum of
    	// 4096 stays 4096.
    	iTrackSize = (frameSize/iTrackSize+((frameSize%iTrackSize>0)?1:0))*iTrackSize;
    	iRecordSize = (frameSize/iRecordSize+((frameSize%iRecordSize>0)?1:0))*iRecordSize;
    	LogUtils.w("jni.AudioProcess", "iTrackSize="+iTrackSize+",iRecordSize="+iRecordSize);
    		if(AudioCoreProcess <= 0)
    		{
    			int recordFrames = iRecordSize/frameSize;
    		}
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				SampleRate, iRecordChannel,
				AudioFormat.ENCODING_PCM_16BIT, iRecordSize);
		if(audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED)
		{
			return -3;//创建AudioRecord失败
		}
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SampleRate,
				iTrackChannel, AudioFormat.ENCODING_PCM_16BIT,
				iTrackSize, AudioTrack.MODE_STREAM);
		if(audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED)
		{
			// Releases the recorder already built, so a failed init holds no audio object and
			// initialized stays false.
			audioRecord.release();
			audioRecord = null;
			return -4;
		}
		
		// Stored only on success; the capture thread reads them to configure each echo canceller
		// it creates.
		sampleRate = SampleRate;
		channelMode = Mode;
		
		initialized = true;
		
		return 0;
	}

	
	/**********************************************************************/
	/** 
	 *
	 *	写入要播放的数据	
	 * 
	 *  @param 	prm1		第一个参数，写入缓冲区的地址，该内存区域由调用者管理。
	 *  @param 	prm2		第二个参数，写入数据起始位置在prm1的偏移量。
	 *  @param 	prm3		第三个参数，要写入的数据量（字节数），在调用时不会发生错误的情况下总返回此参数。
	 *  @ 1》如果调用此函数前，开启播放服务失败(未能正常启动播放服务)，则会出现严重错误.
	 *  @ 2》如果要写入的数量大于prm1中从偏移量prm2以后剩下的数量,则会出现严重错误
	 *  @return 成功返回写入的字节数;错误返回负值
	 */
	public int write(byte[] buffer,int off,int len)
	{
		if(initialized == false)
    	{
			return -1;//未初始化
    	}
    	// The off+len<0 test catches int overflow, for example off = Integer.MAX_VALUE with len =
    	// 1.
    	if(buffer == null || off<0 || len<0 || off+len<0 || off+len > buffer.length)
    	{
    		return -2;
    	}
		// The data is only queued; the playback thread consumes it frameSize bytes at a time.
		return playBuffer.write(buffer, off, len);
	}
	
	/**********************************************************************/
	/** 
	 *
	 *	读取捕捉到的数据
	 * 
	 *  @param 	prm1		第一个参数，读取结果存放的缓冲区的地址，该内存区域由调用者管理。
	 *  @param 	prm2		第二个参数，写入缓冲区的地址的偏移量。
	 *  @param 	prm3		第三个参数，要读出的数据量（字节数）。用于限制prm1所能容纳的最大数据量。
	 *  @Notice 此函数可阻塞。
	 *  @ 1》如果调用此函数前，开启播放服务失败(未能正常启动播放服务)，则会出现严重错误.
	 *  @ 2》如果要写入的数量大于prm1中从偏移量prm2以后剩下的数量,则会出现严重错误
	 *  @return 成功返回读出的字节数;错误返回负值
	 */
	public int read(byte[] buffer,int off,int len)
	{
		if(initialized == false)
    	{
			return -1;//未初始化
    	}
    	if(buffer == null || off<0 || len<0 || off+len<0 || off+len > buffer.length)
    	{
    		return -2;
    	}
    	// ByteString.read copies either all len bytes or nothing, so this retries every 5 ms until
    	// a whole block is available, and returns -3 if close() clears initialized first.
    	if(captureBuffer.read(buffer, off, len) != len){
    		while(initialized && captureBuffer.read(buffer, off, len) != len){
    			try {
					Thread.sleep(5);
				} catch (Exception e) {
				}
    		}
    		if(initialized == false){
    			return -3;
    		}
    	}
		return len;
	}
	
	/**********************************************************************/
	/** 
	 *
	 *	开启播放和捕捉服务
	 * 
	 *  @return 成功返回0;错误返回负值
	 */
	public int start()
	{
		if(initialized == false)
    	{
			return -1;//未初始化
    	}
		if(audioTrack == null || audioRecord == null)
    	{
			return -2;//未被初始化
    	}
		if(audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED)
		{
			return -3;
		}
		if(started){
			return -4;
		}
		// Set before the threads start. close() resets started, so start() may be called again
		// after a new init().
		started = true;

        // Returns -1 without effect if no context is held; the result is not checked.
        setSpeakerphoneOn(true);
		audioTrack.play();
    	audioRecord.startRecording();
    	new Thread(new AudioRecordThread()).start();
    	new Thread(new AudioTrackThread()).start();
		
		return 0;
	}
	
	/**********************************************************************/
	/** 
	 *
	 *	关闭播放和捕捉服务
	 * 
	 *  @Notice 此函数可阻塞。
	 *  @return 成功返回0;错误返回负值
	 */
	public int close()
	{
		if(audioTrack == null || audioRecord == null)
    	{
			return -1;
    	}
		if(initialized == false)
    	{
			return -2;//未初始化
    	}
		// Cleared first so both worker loops and any read() waiting for data stop before the audio
		// objects are released.
		initialized = false;
		// Waits at most 100 × 10 ms, about one second, while the track still reports playing, then
		// stops and releases it.
		for(int i = 0;i < 100;i++){
			if(audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING){
				try {
					Thread.sleep(10);
				} catch (Exception e) {
				}
			}else{
				break;
			}
		}
		audioTrack.stop();
		audioTrack.release();// 释放资源
    	audioRecord.stop();
    	audioRecord.release();
		
		audioTrack = null;
		audioRecord = null;
		started = false;
		// Clearing the shared context makes setMicrophoneMute and setSpeakerphoneOn return -1
		// until the next init().
		appContext = null;
		LogUtils.w("jni.AudioProcess", "close();");
		return 0;
	}

	public void flush(){
		// Drops all unread capture data by swapping in a new empty buffer; the capture thread
		// writes to whichever buffer the field holds.
		captureBuffer = new ByteString();
	}
	
	public class AudioTrackThread implements Runnable {
		
		@Override
		public void run() {

			byte[] pPlay = new byte[frameSize];
			byte[] pPlayMute = new byte[frameSize];
			// Fills indexes 0 to frameSize-1 with zero, giving one frame of silence.
			Stdlibc.memset(pPlayMute, 0, 0, frameSize);
			boolean isFristPlay = false;
			while (initialized) {
				int iLen = playBuffer.read(pPlay, 0, frameSize);
				if (iLen != frameSize)
				{
					// Before the first real frame the thread only waits; afterwards each gap is
					// filled with silence, written to both farEndBuffer and the speaker so the
					// capture thread still has a reference frame.
					if(trackFlag == false){
						try {
							Thread.sleep(10);
						} catch (Exception e) {
						}
					}else{
						farEndBuffer.write(pPlayMute, 0, frameSize);
						audioTrack.write(pPlayMute, 0, frameSize);
						try {
							Thread.sleep(1);
						} catch (Exception e) {
						}
					}
				}
				else
				{
					if(isFristPlay == false)
					{
						// On the first full frame, any backlog is read through and discarded, so
						// pPlay ends holding the newest complete frame and playback starts with
						// it.
						isFristPlay = true;
						//skip previous frame
						while(playBuffer.read(pPlay, 0, frameSize) == frameSize)
						{
							
						}
					}
					// The reference copy is written before the same bytes go to the speaker.
					farEndBuffer.write(pPlay, 0, frameSize);
					audioTrack.write(pPlay,0,frameSize);
					trackFlag = true;
				}
			}
		}
	}

	public class AudioRecordThread implements Runnable {
		@Override
		public void run() {

			byte[] pBuf1 = new byte[frameSize];//收音缓冲区
			byte[] pPlay = new byte[frameSize];//读取到的播放参考数据
			AcousticEchoCancellation aecCore = new AcousticEchoCancellation();
			// Configures the canceller with the stored sample rate, channel mode and a delay
			// argument of 2.
			aecCore.Set(sampleRate, channelMode, 2);
			int iRet = 0;
			System.out.println("m_iOnceRunMinByteLen="+frameSize);
			while (initialized) {
				iRet = audioRecord.read(pBuf1, 0, pBuf1.length);
				// A short or failed microphone read ends this thread, leaving captureBuffer unfed
				// even while initialized is true.
				if (iRet != frameSize) {
					LogUtils.w("jni.AudioProcess", "AudioRecord.read() != m_iOnceRunMinByteLen,iRet="+iRet);
					break;
				}
				// The break at the end means this body runs at most once per frame; before
				// playback starts, microphone frames are stored without echo cancellation.
				while(trackFlag){
					
					{
						iRet = farEndBuffer.read(pPlay, 0, frameSize);
						// With no full reference frame available, the canceller is recreated with
						// the same settings and this microphone frame is stored unprocessed.
						if(iRet != frameSize){
							System.out.println("GetFar != m_iOnceRunMinByteLen");
							System.out.println("Restart Aec! bTrackFlag="+trackFlag);
							aecCore.Release();
							aecCore = new AcousticEchoCancellation();
							aecCore.Set(sampleRate, channelMode, 2);
							break;
						}
						else{
		      					// pBuf1 is passed as the near-end in/out buffer and then stored,
		      					// so whatever Run leaves in it is what read() returns.
		      					aecCore.Run(pBuf1, 0, pPlay, 0,frameSize);
		      				}
					}
					break;
				}
				captureBuffer.write(pBuf1, 0, frameSize);
			}
			// Releases the native canceller whichever way the loop ended.
			aecCore.Release();
		}
	}

	// 自定义ToastMakeText
	public class OnUiThread implements Runnable {
		public Context context;
		public CharSequence message;
		public int duration;

		public OnUiThread(Context context, CharSequence message, int duration) {
			this.context = context;
			this.message = message;
			this.duration = duration;
		}

		@Override
		public void run() {
			Toast toast;
			// Duration 0 selects LENGTH_SHORT; any other value selects LENGTH_LONG.
			if (duration == 0) {
				toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
			} else {
				toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
			}
			toast.show();
		}
	}
}
