/*
 * Runs a camera preview that watches for scene changes and reports them to a server. Each preview
 * frame reaches onPreviewFrame on the main thread; when no worker is busy, ProcessImage starts one
 * that turns the NV21 bytes into a bitmap, reduces an 8x8 thumbnail to a hex fingerprint through
 * SimilarPicture and compares it with the previous one. A large change saves the full frame and,
 * while isMonitor holds, hands it to UploadService, whose reply comes back through
 * Receive_Upload_Over. Background threads touch no views; they post codes to mHandler, which
 * updates labels and the data balance on the main thread.
 */
package com.valvitra.mm_neteye;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitra.neteye_ds.R;
import com.valvitra.utils.AntiHijackingService;
import android.os.Build;

import com.valvitra.utils.DeviceUtils;
import com.valvitra.utils.MD5Util;
import com.valvitra.utils.SimilarPicture;

import app.charge.ChargeDialog;
import app.wechat.ApiUrls;
import app.wechat.AppUtils;
import app.wechat.HttpUtils2;
import app.wechat.ImageUtils;
import app.wechat.WeiXinUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class AICameraActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final String TAG = "AICameraActivity";

	/**
	 * Holds the ten most recent raw frames; putYUVData drops the oldest before adding, so the
	 * queue never refuses a frame.
	 */
	static private int yuvqueuesize = 10; //待处理数据队列的配置
	public static ArrayBlockingQueue<byte[]> YUVQueue = new ArrayBlockingQueue<byte[]>(yuvqueuesize);

	private SurfaceView surfaceview;
	public static AICameraActivity _instance = null;
	public TextView TV_Status,TV_Detected_Tips,TV_Recording,TV_Charge,TV_Uploads,TV_Using_Account;
	public TextView TV_RemainData;
	public ProgressDialog myDialog = null;

	private Camera camera;
	private Camera.Parameters parameters;
	private SurfaceHolder surfaceHolder;
	private Camera.AutoFocusCallback mAutoFocusCallback = null;
	private ImageButton Btn_Change_Camera; //切换前后摄像头
	private int cameraPosition = 1;//0代表前置摄像头，1代表后置摄像头

	int width = 1280;//宽度
	int height = 720;//高度
	int framerate = 30;//帧数
	int biterate = 8500*1000;//比特率
	/**
	 * Volatile because it is set on the callback thread and cleared on the worker thread; while
	 * true, new frames skip analysis.
	 */
	private volatile boolean isProcessingFrame = false;

	private Bitmap rgbFrameBitmap = null;
	/**
	 * Remaining data in MB as last reported by the server, either from the account check or from
	 * an upload reply; zero or below stops uploads after a failed one.
	 */
	private double RemainData_MB = 0.00;
	private int Upload_Imgs = 0;
	/**
	 * Cleared only when an upload fails with no data left; after that, alarms still save images
	 * but start no upload.
	 */
	private boolean isMonitor = true;
	public static Context mContext;
	/**
	 * Reused for each alarm and cleared first, so every upload carries only the newest image path.
	 */
	private ArrayList<String> AlarmFileList = new ArrayList<String>();

	/**
	 * An empty string means no frame has been fingerprinted yet; the worker uses that to seed the
	 * comparison.
	 */
	public String Last_Frame_Fingerprint = "";
	public String Current_Frame_Fingerprint = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ai_camera);
		surfaceview = (SurfaceView)findViewById(R.id.surfaceview);
		// Both static fields point at the newest instance; UploadService reads mContext to build
		// and start its intent.
		_instance = this;
		mContext = this;
		Btn_Change_Camera = (ImageButton)findViewById(R.id.img_btn_change_camera);
		Btn_Change_Camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.i(TAG, "切换摄像头 "+ "");
				switchCamera();
			}
		});
		TV_Detected_Tips = (TextView)findViewById(R.id.tv_detected_tips);
		TV_Recording = (TextView)findViewById(R.id.tv_recording);
		TV_Recording.setVisibility(View.GONE);
		TV_Charge = (TextView)findViewById(R.id.tv_charge);
		TV_Status = (TextView)findViewById(R.id.tv_status);
		TV_Status.setVisibility(View.GONE);
		TV_Uploads = (TextView)findViewById(R.id.tv_uploads);
		TV_Using_Account = (TextView)findViewById(R.id.tv_using_account);
		TV_RemainData = (TextView)findViewById(R.id.tv_remain_data);
		TV_Charge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.i(TAG, "购买流量，调起支付 "+ "");
				mHandler.obtainMessage(StartAICameraCharge,"购买流量").sendToTarget();
			}
		});
		// The device ID shown here is also sent as username and DeviceID in the account check.
		TV_Using_Account.setText(DeviceUtils.GetDeviceID(mContext));
		Log.i(TAG, "智能监控帐号：" + DeviceUtils.GetDeviceID(mContext));
		// Runs on its own thread and posts its result to mHandler, so it needs neither the camera
		// nor the permissions.
		CameraAccount_Cerification();

		// Without both permissions, the surface callback is registered only once the prompt grants
		// them (onRequestPermissionsResult). The account check above has already started.
		if (!hasPermission()) {
			requestPermission();
			return;
		}
		
		surfaceHolder = surfaceview.getHolder();
		surfaceHolder.addCallback(this);
		
		// Only logs the outcome; focusing itself is left to the camera.
		mAutoFocusCallback = new Camera.AutoFocusCallback() {
			public void onAutoFocus(boolean success, Camera camera) {
				if (success){
				Log.i(TAG, "自动对焦成功: success..." + "");
				}else{
					Log.e(TAG, "自动对焦成功: 失败了..." + "");
				}
			}
		};
				
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// 获取默认camera
		camera = getDefaultCamera();
		// With cameraPosition still 1, this looks for a front camera and, if one exists, swaps to
		// it, so the preview normally starts on the front camera.
		switchCamera(); //启动前、后置摄像头的哪一个
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// 关闭预览并释放资源
		if (camera != null) {
			Log.i(TAG, " 结束了！surfaceDestroyed" + "");
			// The callback is removed before release so no frame is delivered for a camera that is
			// being freed; camera is set to null so switchCamera does nothing after this.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
			
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera _camera) {
		// Every frame is queued, including those that are dropped from analysis below.
		putYUVData(data, data.length);
		if (isProcessingFrame) {
			Log.w(TAG, "Dropping frame!");
			return;
		} else {
			// ProcessImage runs its work on a thread of its own, which holds it for at least 0.4 s
			// per handled frame, 0.9 s after an alarm; frames that arrive meanwhile are dropped.
			ProcessImage(data, data.length);
		}
	}
	public void putYUVData(byte[] buffer, int length) {
		// Makes room first because add throws on a full ArrayBlockingQueue; with a single producer
		// thread this check always leaves room.
		if (YUVQueue.size() >= 10) {
			YUVQueue.poll();
		}
		YUVQueue.add(buffer);
	}
	/**
	 * 启动摄像头视频采集
	 * @param _camera
	 */
	private void startcamera(Camera _camera) {
		// Configures the camera passed in, starts its preview and asks for one autofocus; an
		// IOException from setPreviewDisplay is only logged, leaving the camera unstarted.
		Log.i(TAG, "启动摄像头startcamera" + "");
		if (_camera != null) {
			try {
				android.hardware.Camera.CameraInfo info =
						new android.hardware.Camera.CameraInfo();
				Log.i(TAG, "本设备有摄像头：" + Camera.getNumberOfCameras() + " 个"+"");				
				_camera.setPreviewCallback(this);
				// Rotates only what is shown; the bytes handed to onPreviewFrame keep the sensor's
				// orientation.
				_camera.setDisplayOrientation(90);			
				
		        if(parameters == null){
		            parameters = _camera.getParameters();
		        }
		        //获取camera支持的分辨率
		        parameters = _camera.getParameters();
		        List<Size> SupportedSize = parameters.getSupportedPictureSizes();
		        List<Size> SupportedSize2= parameters.getSupportedPreviewSizes();		  
	          	String pictureSizes = "";
	          	String previewSizes = "";
	            //照相支持的尺寸
	        	for(int i = 0;i< SupportedSize.size(); i++) {
	                Size cur =  SupportedSize.get(i);
	                pictureSizes += cur.width + "x" + cur.height+",";
					Log.i(TAG, "startcamera:拍摄尺寸 PictureSizes: width x height =  " + cur.width + " x " + cur.height +  "");
	        	}
	        	//预览支持的尺寸
		        for(int i = 0;i< SupportedSize2.size(); i++) {
		            Size cur =  SupportedSize2.get(i);
		            previewSizes += cur.width + "x" + cur.height+",";
					Log.i(TAG, "startcamera:预览尺寸 PreviewSizes: width x height = " + cur.width + " x " + cur.height +  "");
	    		}            
		        // NV21 is the only format ProcessImage analyses; other formats skip straight to
		        // the pause.
		        parameters.setPreviewFormat(ImageFormat.NV21); 		        
		        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
		        parameters.setFocusMode(Camera.Parameters.FLASH_MODE_AUTO);
		        _camera.setParameters(parameters);

		        _camera.setPreviewDisplay(surfaceHolder);
		        _camera.startPreview();
		        // Called after startPreview, which autofocus requires.
		        _camera.autoFocus(mAutoFocusCallback);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}  
	}
	
	/**
	 * 摄像头切换
	 */
	public void switchCamera() { 
		
	    // Opens the first camera facing opposite to cameraPosition and flips the flag. If no
	    // camera faces that way, the current camera stays and the flag does not change. With no
	    // camera open (permission not granted, or opening failed), nothing changes.
	    if (camera == null) return;
	    // The loop checks cameras by index and stops at the first one facing the wanted way; the
	    // log line repeats for every index checked.
	    int cameraCount = 0; 
	    CameraInfo cameraInfo = new CameraInfo(); 
	    cameraCount = Camera.getNumberOfCameras(); //得到摄像头个数  
	    for ( int i = 0; i < cameraCount; i++ ) {   
	        Camera.getCameraInfo( i, cameraInfo );//得到每一个摄像头的信息  
	        if ( cameraPosition == 1 ) { //现在是后置，变更为前置
				Log.i(TAG, "现在是后置，变更为前置"+"");
	            if ( cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ) {//代表摄像头的方位，CAMERA_FACING_FRONT前置      CAMERA_FACING_BACK后置  
	                // The old camera is stopped and released before the new one is opened, so the
	                // device is free and no frames from it arrive afterwards.
	                camera.setPreviewCallback(null);
	                camera.stopPreview();//停掉原来摄像头的预览  
	                camera.release();//释放资源  
	                camera = null;//取消原来摄像头  
	                // The new camera is not given setParameters, so it keeps its defaults; NV21 is
	                // the API's default preview format, which the frame analysis needs.
	                camera = Camera.open( i );//打开当前选中的摄像头  
	                try {
	                	camera.setPreviewCallback(this);
	                	camera.setPreviewDisplay( surfaceHolder);//通过surfaceview显示取景画面 
					} catch (IOException e) {
						e.printStackTrace();
					}  
	                camera.startPreview();
	                camera.setDisplayOrientation(90);//预览画面旋转90度
	                	cameraPosition = 0;
	                	break;  
	            }  
	  
	        } else { 
				Log.i(TAG, "现在是前置， 变更为后置"+"");
	            if ( cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK ) {//代表摄像头的方位，CAMERA_FACING_FRONT前置      CAMERA_FACING_BACK后置  
	                camera.setPreviewCallback(null);
	                camera.stopPreview();  
	                camera.release();  
	                camera = null;  
	                camera = Camera.open( i );  
	                try {
	                	camera.setPreviewCallback(this);
	                	camera.setPreviewDisplay( surfaceHolder);//通过surfaceview显示取景画面 
					} catch (IOException e) {
						e.printStackTrace();
					}  
	                camera.startPreview();
	                camera.setDisplayOrientation(90);
	                	cameraPosition = 1;  
	                	break;  
	            }  
	        }     
	   }
	}

	/**
	 * 获取默认的Camera对象
	 * 
	 * @return Camera对象
	 */
	private Camera getDefaultCamera() {
		// Opens by index, not by facing: index 1 at start, whatever way that camera faces. A
		// failure is logged and null returned, which makes switchCamera return at once.
		Camera camera = null;
		try {
			camera = Camera.open(cameraPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return camera;
	}

	/**
	 * Both permissions are required; holding only one counts as not granted.
	 */
	private boolean hasPermission() {
		return checkSelfPermission(PERMISSION_CAMERA) == PackageManager.PERMISSION_GRANTED &&
				checkSelfPermission(PERMISSION_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 请求权限
	 */
	private void requestPermission() {

		// True after an earlier denial, so the toast explains the prompt only when it is shown
		// again.
		if (shouldShowRequestPermissionRationale(PERMISSION_CAMERA) ||
				shouldShowRequestPermissionRationale(PERMISSION_STORAGE)) {
			Toast.makeText(mContext, "请开启摄像头和存储权限", Toast.LENGTH_LONG ).show();
		}
		requestPermissions(new String[]{PERMISSION_CAMERA,PERMISSION_STORAGE}, PERMISSIONS_REQUEST);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// If either permission is still denied, nothing is registered and the preview stays empty.
		if (requestCode == PERMISSIONS_REQUEST && hasPermission()) {
			surfaceHolder = surfaceview.getHolder();
			surfaceHolder.addCallback(this);
			// The prompt covers the screen without hiding it, so its surface may be up already
			// and will not report its creation again.
			if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
				surfaceCreated(surfaceHolder);
			}
		}
	}

	private static final String PERMISSION_CAMERA = android.Manifest.permission.CAMERA;
	private static final String PERMISSION_STORAGE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

	protected void CameraAccount_Cerification() {
		// Network work is kept off the main thread; results reach the UI only through mHandler.
		new Thread() {
			@Override
			public void run() {
				String AccountManager_URL = ApiUrls.aiCameraAccountUrl;
				Log.i(TAG, "帐号校验线程号：" + Thread.currentThread().getId() + ","+AccountManager_URL);
				String ret = "";
				HashMap<String, Object> map = new HashMap<>();
				map.put("op", "AccountLogin");

				map.put("username", DeviceUtils.GetDeviceID(mContext));
				// The password is passed through MD5Util.MD5Encode with UTF-8 before sending.
				map.put("pwd", MD5Util.MD5Encode(DeviceUtils.GetPwd(mContext), "UTF-8"));
				map.put("Channel", AppUtils.getChannel2(mContext));
				map.put("DeviceID", DeviceUtils.GetDeviceID(mContext));
				map.put("Android_API", Build.VERSION.SDK_INT);
				map.put("Android_Version", Build.VERSION.RELEASE);
				map.put("PK_Name", mContext.getPackageName());
				map.put("PK_Version", AppUtils.getVersionName(mContext));
				map.put("PK_Code", AppUtils.getVersionCode2(mContext));
				// Turns the boolean's text into "1" or "0", e.g. true gives "1".
				map.put("WeiXinInstalled", String.valueOf(WeiXinUtil.isWeiXinInstalled(mContext)).replace("false", "0").replace("true", "1"));
				map.put("WeiXinID", AppUtils.getPreference(mContext, "WeiXinID"));

				ret = HttpUtils2.httpPost(mContext, AccountManager_URL, map);

				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.i("返回信息：%s", ret);
				}
				JSONObject jsonObject = null;
				int Result_Code = -100;
				String Result_msg = "";
				try {

					// Any missing key or unreadable reply throws here or below; the catch only
					// logs it, so no message is posted and the balance stays as before.
					jsonObject = new JSONObject(String.valueOf(ret));

					Result_msg = jsonObject.getString("result_msg");
					Result_Code = jsonObject.getInt("result_code");
					RemainData_MB = jsonObject.getDouble("RemainData"); //剩余流量
					// Sent before the result code is checked, so the balance is shown for any
					// reply that carries all three fields; a nonzero code then also toasts the
					// server's message.
					mHandler.obtainMessage(Balance_OK, "").sendToTarget();
					if (Result_Code == 0) {

					} else {
						mHandler.obtainMessage(Balance_Low, Result_msg).sendToTarget();//流量不足
					}

				} catch (Exception e) {
					Log.e(TAG, "读取流量余额，解释 Agent Json数据出错");
					e.printStackTrace();
				}
				Log.i(TAG, "Result_Code = " + Result_Code + "  ,Result_msg = " + Result_msg + ",RemainData_MB = " + RemainData_MB);
			}
		}.start();

	}
	/**
	 * Parameters are read here on the callback thread; the Runnable captures that local and the
	 * frame array.
	 */
	public void ProcessImage(byte[] data,final int imagelen) {
		// Read here, as the camera may be released while the frame is handled.
		Camera.Parameters parameters = camera.getParameters();
		Runnable r = new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "ProcessImage " + imagelen + " Byte");
				// Two decodes follow: the full frame kept for saving, and a separate 8x8 thumbnail
				// used only for the fingerprint.
				if (parameters.getPreviewFormat() == ImageFormat.NV21) //只处理NV21格式的数据包
				{
					int width = parameters.getPreviewSize().width;
					int height = parameters.getPreviewSize().height;
					int[] output = new int[data.length];
					Bitmap temp_bmp = null;
					try {
						YuvImage yuv_image = new YuvImage(data , ImageFormat.NV21, width, height, null);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// JPEG quality 80 keeps the round trip through BitmapFactory simple; the
						// Rect covers the whole preview size.
						yuv_image.compressToJpeg(new Rect(0, 0, width, height), 80, baos);  // 80--JPG图片的质量[0-100],100最高
						rgbFrameBitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
						temp_bmp = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size()), 8, 8 );
						baos.close();
						Log.d(TAG, "ProcessImage 转化成图像，分辨率：" + yuv_image.getWidth() + " x " + yuv_image.getHeight());
					} catch (Exception ex) {
						Log.e("Sys", "Error:" + ex.getMessage());
					}
					// If decoding failed, the fingerprint is not recomputed:
					// Current_Frame_Fingerprint still holds the previous frame's value, which the
					// end of that run had copied into Last_Frame_Fingerprint, so the two compared
					// strings are equal.
					if (temp_bmp == null) {} else {
						// The grey average of the 64 thumbnail pixels is the threshold that
						// SimilarPicture.getBinary uses to turn the thumbnail into bits.
						int grey = SimilarPicture.getAvg(SimilarPicture.convertGreyImg(temp_bmp));
						Current_Frame_Fingerprint = SimilarPicture.binaryString2hexString(SimilarPicture.getBinary(temp_bmp,grey));
						Log.d(TAG, "当前帧 所有64个像素的灰度平均值 = " + grey + " 图片的消息指纹:" + Current_Frame_Fingerprint);
						// The first fingerprint only seeds the comparison. This return skips the
						// pauses below.
						if (Last_Frame_Fingerprint.equals("")) {
							Last_Frame_Fingerprint =  Current_Frame_Fingerprint;
							isProcessingFrame = false;
							return;
						}
					}
					// 差异百分比
					float diff = SimilarPicture.diff(Current_Frame_Fingerprint, Last_Frame_Fingerprint);

					// diff is multiplied by 100 only for display; e.g. 0.5 shows as "50.0%".
					Log.d(TAG, "变化度：" + diff * 100 + "% "+ Last_Frame_Fingerprint+"=>"+ Current_Frame_Fingerprint) ;


					// Bands: above 0.3 with a decoded frame is an alarm in red, e.g. 0.5; above
					// 0.1 is a yellow tip only, e.g. 0.25 shows "25.0%"; anything else clears the
					// tip.
					if(diff > 0.3 && rgbFrameBitmap!=null) { //大于30%时,保存图片，发送告警信息
						Log.e(TAG, "变化度：" + diff * 100 + "%");
						String imgpath = ImageUtils.saveImg2SD(mContext, rgbFrameBitmap, 90);
						// The saved path replaces the previous one so each upload sends a single
						// image.
						AlarmFileList.clear();
						AlarmFileList.add(imgpath);
						// The image is saved even while isMonitor is false; only the upload is
						// skipped.
						if(isMonitor) UploadService("变化度：" + diff * 100 + "%",AlarmFileList);

						mHandler.obtainMessage(CheckImage_Tips, "变化度：<font color='#FF0000'><big>" + diff * 100 + "%</big></font>").sendToTarget();
						// Only switches the status label to its recording text on the main thread.
						mHandler.obtainMessage(Recording_Record, "").sendToTarget(); //发生了报警，开始录影
						try {
							Log.d(TAG, "发生了告警，停顿 0.8秒");
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else if (diff > 0.1) {// 差异 >10% 就进行提示
						// A tip-level change also hides the recording label, as does a small
						// change below.
						mHandler.obtainMessage(CheckImage_Tips, "变化度：<font color='#ffff00'><big>" + diff * 100 + "%</big></font>").sendToTarget();
						mHandler.obtainMessage(Close_Recording_Record,"").sendToTarget();

					} else {
						// An empty string clears the tip text, since Html.fromHtml of "" renders
						// nothing.
						mHandler.obtainMessage(CheckImage_Tips, "").sendToTarget();
						mHandler.obtainMessage(Close_Recording_Record,"").sendToTarget();

					}
				}
				// Runs for non-NV21 frames too, so Last_Frame_Fingerprint always holds the last
				// computed fingerprint.
				Last_Frame_Fingerprint = Current_Frame_Fingerprint;//变化率比较后，再顺序赋予最后一个时序的图片摘要密文

				try {
					Log.d(TAG, "停顿了 0.4秒");
					Thread.sleep(400); //停顿0.4秒
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Cleared last, after the pause, so the next frame is analysed only once this
				// worker is done.
				isProcessingFrame = false;
			}
		};
		// Run on a thread of its own, so the camera's callback thread (the main thread) is not
		// held by the decode, the save and the pauses.
		isProcessingFrame = true;
		// The flag is tested in onPreviewFrame and set just above on that same thread, so when
		// called from there at most one worker runs at a time.
		new Thread(r).start();
	}
	//--------下面代码用于调度上传服务-------------------
	public static void UploadService(String tips, ArrayList<String> fileName )
	{
		// Paths are logged only when debug logging is enabled for this tag.
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.i(TAG, "开始发布");
			for (int m = 0; m < fileName.size(); m++)
				Log.i(TAG, "发送到社区的图片路径：" + fileName.get(m));

		}
		// The service receives the image paths, the change text and this activity's tag as extras;
		// it needs mContext set by onCreate.
		Intent UploadServiceIntent = new Intent(mContext, UploadService.class);
		UploadServiceIntent.putStringArrayListExtra("ImageFiles", fileName);
		UploadServiceIntent.putExtra("DetectorResult", tips);
		UploadServiceIntent.putExtra("FromActivity", TAG);
		mContext.startService(UploadServiceIntent);

	}
	//Service中调起的，图片上送完毕后，返回信息
	public void Receive_Upload_Over(String msg)
	{
		// Hands the service's reply to mHandler so the parsing and view updates run on the main
		// thread.
		mHandler.obtainMessage(Upload_Img_Success, msg).sendToTarget();
	}
	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity, the
	 * main thread; every view update in this class goes through it.
	 */
	public Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case CheckImage_Tips:
						// The text may carry font-colour markup from the worker, which
						// Html.fromHtml renders.
						String tips = msg.obj.toString();
						TV_Detected_Tips.setText(Html.fromHtml(msg.obj.toString()));
						break;
					case Connect_to_server:
						myDialog = ProgressDialog.show(mContext, "连接服务器", "请稍后……", true);
						break;
					case Connect_Faile:
						if (myDialog != null) myDialog.dismiss();
						Toast.makeText(mContext, "连接服务器失败", Toast.LENGTH_LONG).show();
						break;
					case Connect_TimeOut:
						if (myDialog != null) myDialog.dismiss();
						Toast.makeText(mContext, "连接服务器超时", Toast.LENGTH_LONG).show();
						break;
					case Memory_Out:
						System.gc();
						break;
					case Balance_OK://余额正常
						if (myDialog != null) myDialog.dismiss();
						// Shows GB only above 1024 MB: 2048 gives "2.00 G Byte", while exactly
						// 1024 gives "1024.00 M Byte" and 512.5 gives "512.50 M Byte".
						if(RemainData_MB > 1024.0 )
							TV_RemainData.setText(String.format("%.2f", new BigDecimal(RemainData_MB/1024.00).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())+ " G Byte");
						else
							TV_RemainData.setText(String.format("%.2f", RemainData_MB ) + " M Byte");
						break;
					// Carries the server's result message, which is shown as is.
					case Balance_Low:
						if (myDialog != null) myDialog.dismiss();
						Toast.makeText(mContext, (String) msg.obj.toString(), Toast.LENGTH_LONG).show();
						break;
					case StartAICameraCharge:
							// Opened on the main thread in answer to a tap on the charge label.
							ChargeDialog m_pay_dialog = new ChargeDialog(mContext,"购买流量");
							m_pay_dialog.show();
						break;
					case Upload_Img_Success://上送成功
						if (Log.isLoggable(TAG, Log.DEBUG))	Log.i(TAG, "上传成功，服务器返回：" + msg.obj);
						TV_Recording.setText("暂停抓拍");
						TV_Recording.setTextColor(Color.GRAY);
						JSONObject jsonObject = null;
						int Result_Code = -100;
						String Result_msg = "";
						try {

							// The reply uses keys Msg, Code and ExtData; ExtData updates the
							// balance. A JSONException leaves the balance as it was, and the
							// display below still refreshes with that value.
							jsonObject = new JSONObject(msg.obj.toString());

							Result_msg = jsonObject.getString("Msg");
							Result_Code = jsonObject.getInt("Code");
							RemainData_MB = jsonObject.getDouble("ExtData"); //剩余流量

							Log.i(TAG, "Code = " + Result_Code + ",Msg = " + Result_msg + " ExtData = " + RemainData_MB);
							// Code 1 is success; any other code posts Upload_Img_Faile, which
							// stops monitoring only once the balance is at or below zero.
							if (Result_Code == 1) {

							} else {
								Log.e(TAG, "上传图片失败！" + Result_msg);
								mHandler.obtainMessage(Upload_Img_Faile, Result_msg).sendToTarget();
							}

						} catch (JSONException e) {
							Log.e(TAG, "拆分数据出错：" + e.getMessage().toString());
							e.printStackTrace();
						}
						if(RemainData_MB > 1024.0 )
							TV_RemainData.setText(String.format("%.2f", new BigDecimal(RemainData_MB/1024.00).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())+ " G Byte");
						else
							TV_RemainData.setText(String.format("%.2f", RemainData_MB ) + " M Byte");
						// Counted for each reply delivered here, and shown in the upload label.
						Upload_Imgs++;
						TV_Uploads.setText(Html.fromHtml("云存储：" + "已上传 <font color='#FF0000'><big>" + Upload_Imgs + "</big></font> 张报警图片"));
						break;
					case Upload_Img_Faile:
						Log.e(TAG, "上传图片失败！");
						// With data left, a failed upload only logs; isMonitor stays true and
						// later alarms keep uploading.
						if(RemainData_MB <=0) {//流量不够了。
							isMonitor = false;
							Log.e(TAG, "无监控流量不能上传，请先购买！");
							TV_Recording.setText("暂停录像");
							TV_Recording.setTextColor(Color.RED);
							TV_Status.setText("无监控流量不能上传，请先购买");
							TV_Status.setVisibility(View.VISIBLE);

						}
						break;
					case Recording_Record://录像开始
						if (Log.isLoggable(TAG, Log.DEBUG))	Log.i(TAG, "识别到人、车等，开始录像");
						// The label's text comes from the string resource R.string.Recording.
						TV_Recording.setText(mContext.getString(R.string.Recording));
						TV_Recording.setTextColor(Color.RED);
						TV_Recording.setVisibility(View.VISIBLE);

						break;
					case Close_Recording_Record://录像结束
							Log.i(TAG, "录像结束");
							TV_Recording.setVisibility(View.GONE);
						break;
					default:
						break;
				}
				super.handleMessage(msg);
		}
	};

	/**
	 * The what codes that mHandler switches on; each is posted by code in this class with an obj
	 * that is used as a string.
	 */
	private static final int CheckImage_Tips = 100;
	private static final int Recording_Record = 101;
	private static final int Close_Recording_Record = 102;
	private static final int Connect_to_server = 0 ;
	private static final int Connect_Faile = -1;
	private static final int Connect_TimeOut = -2;
	private static final int Balance_Low = -3;
	private static final int Memory_Out = -4;
	private static final int Upload_Img_Faile = -5;
	private static final int Balance_OK = 1;
	private static final int Upload_Img_Success = 2;
	private static final int StartAICameraCharge = 3;
	/**
	 * The request code tested in onRequestPermissionsResult.
	 */
	private static final int PERMISSIONS_REQUEST = 1;


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i(TAG, "onKeyDown==========================");
		// Only the first press of Back or Home clears the flag; key repeats are ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK)||(keyCode == KeyEvent.KEYCODE_HOME)) {
			if (event.getRepeatCount() == 0) {
				needAlarm = false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * True while the activity is shown; a Back or Home press clears it so that leaving on purpose
	 * does not start AntiHijackingService in onPause.
	 */
	private boolean needAlarm = true;

	@Override
	protected void onPause() {
		Log.i(TAG, "onPause==========================");
		// Any pause not preceded by Back or Home, such as another window covering this one, starts
		// the service.
		if (needAlarm) {
			Intent antiHijackingIntent = new Intent(mContext, AntiHijackingService.class);
			startService(antiHijackingIntent);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "onResume==========================");
		// Reset on every return so a later pause is checked again.
		needAlarm = true;
	}
	@Override
	public void onDestroy() {
		// The camera is released in surfaceDestroyed, not here.
		super.onDestroy();
	}

}
