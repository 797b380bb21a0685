/*
 * Tracks the devices behind one SDK handle. onMessage takes each SDK reply, updates the shared
 * DeviceManager map and the ordered deviceIds list, and dispatchMessage then forwards the reply to
 * the MessageListener stored under its message number. Add and delete requests park a DeviceInfo
 * in devicesById under the serial's hashCode, which is sent as the request number and read back
 * from content.seq when reply 5004 or 5006 arrives. State checks count outstanding 5009 replies in
 * pendingCount. When the last reply arrives deviceIds is sorted with DeviceComparator; if replies
 * are still missing, a 10-second timer reports a timeout to the StateListeners stored under
 * "5009_…" keys.
 */
package account.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.device.ChannelHandle;
import app.crypto.BinaryCodec;
import app.device.DeviceInfo;
import app.device.DeviceManager;
import app.message.MessageContent;
import app.sdk.SdkConfig;

import com.lib.FunSDK;

import device.ChannelStreamInfo;

import manager.BaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 设备管理基类 - 专门处理设备管理任务
 */
public abstract class DeviceManagerBase extends BaseManager implements app.message.MessageListener {

	/**
	 * Created with no looper argument, so it binds to the looper of the thread that constructs
	 * this object.
	 */
	public final Handler mainHandler = new Handler();
	/**
	 * Runs 10 s after the latest requestDeviceStates and discards any replies still counted. Every
	 * StateListener gets onStateTimeout only while stateCheckPending is false, that is, while the
	 * batch did not complete.
	 */
	public final Runnable timeoutTask = new Runnable() {
		@Override
		public final void run() {
			synchronized (pendingCount) {
				pendingCount.set(0);
                for (Object o : listeners.keySet()) {
                    if (o.toString().startsWith("5009")) {
                        StateListener listener = (StateListener) listeners.get(o);
                        if (!stateCheckPending) {
                            if (listener != null) {
                                listener.onStateTimeout();
                            }
                        }
                    }
                }
			}
		}
	};

	/**
	 * Cleared when a batch of state requests is sent and set once pendingCount falls to zero. Both
	 * notifyStateListeners and timeoutTask branch on it.
	 */
	public boolean stateCheckPending = false;

	public interface StateListener {
		/** The state of device devId has come. */
		void onStateChanged(String devId);

		void onStateTimeout();
	}

	public interface MessageListener {
        void onMessageHandled(Message message, MessageContent content);

        void onMessageResult(int what, int arg1);

        void onMessageStarted(int what);
	}

	/**
	 * 设备管理相关资源
	 */
	public final HashMap<Object, Object> listeners = new HashMap<>();
	public final SdkConfig configCache = SdkConfig.getInstance();
	public final DeviceManager deviceStore = DeviceManager.getInstance();
	/**
	 * Replaced on every registerStateListener call and passed as the first argument of each Sys
	 * request.
	 */
	public int handle;
	/**
	 * Serials in display order. Rebuilt on a list reply, extended on add, shrunk on delete, and
	 * sorted when a state batch completes.
	 */
	public final ArrayList deviceIds = new ArrayList<>();
	/**
	 * Counts state replies still expected, and doubles as the lock for the state-check
	 * bookkeeping.
	 */
	public final AtomicInteger pendingCount = new AtomicInteger();
	/**
	 * Keyed by serial hashCode. Two serials with equal hashCodes share one slot, so the later
	 * request replaces the earlier entry.
	 */
	public final HashMap<Integer, DeviceInfo> devicesById = new HashMap<>();

	/**
	 * Registers the listener under 5004 before anything else, so a null devInfo or a null
	 * keyBundle leaves the listener registered but sends no request. The serial's hashCode goes
	 * out as the request number and comes back as content.seq.
	 */
	public final void addDevice(final DeviceInfo devInfo, final boolean modify, final MessageListener listener) {
		listeners.put( 5004, listener);
        registerStateListener();
		if (devInfo != null) {
			int hashCode = devInfo.serialNumber.hashCode();
			devicesById.put( hashCode, devInfo);
			ChannelStreamInfo channelInfo = devInfo.keyBundle;
			if (channelInfo != null) {
				// When deviceType is 0 and the model counts as special, the channel record is
				// changed to type 21 before it is serialised.
				if (devInfo.deviceType == 0) {
					if (DeviceManager.getInstance().isSpecialDeviceModel(devInfo.deviceModel)) {
						channelInfo.deviceType = 21;
					}
				}
				// modify only chooses which option string accompanies the same serialised channel
				// record.
				if (modify) {
					FunSDK.SysAddDevice(handle, BinaryCodec.toBytes(channelInfo ), "ma=true&delOth=true", "", hashCode);
				} else {
					FunSDK.SysAddDevice(handle, BinaryCodec.toBytes(channelInfo ), "", "", hashCode);
				}
			}
		}
    }

	/**
	 * Devices with a non-negative sessionId come first, ordered by ascending sessionId, and equal
	 * sessions compare as 0. Among the rest, a nonzero devState sorts before a zero one, and
	 * otherwise the serial strings are compared. Unknown serials count as session -1, devState 0.
	 */
	public final class DeviceComparator implements Comparator {
		/**
		 * Example: sessions 3 and 7 give -1. With both sessions below 0, serial "A1" in state 2
		 * against "B2" in state 0 gives -1, and two state-0 serials fall back to String.compareTo.
		 */
		public final int compare(Object serialA, Object serialB) {
			int sessionA = -1;
			int sessionB = -1;
			DeviceInfo deviceA = DeviceManager.getInstance().getDevice((String)serialA);
			DeviceInfo deviceB = DeviceManager.getInstance().getDevice((String)serialB);
			if (deviceA != null && (sessionA = deviceA.sessionId) < 0) {
				sessionA = -1;
			}
			if (deviceB != null && (sessionB = deviceB.sessionId) < 0) {
				sessionB = -1;
			}
			if (sessionA < 0 && sessionB < 0) {
				int stateA = 0;
				int stateB = 0;
				deviceA = DeviceManager.getInstance().getDevice((String) serialA);
				if (deviceA != null) {
					stateA = deviceA.devState;
				}

				deviceB = DeviceManager.getInstance().getDevice((String) serialB);
				if (deviceB != null) {
					stateB = deviceB.devState;
				}

				if (stateA != 0 && stateB == 0) {
					return -1;
				}

				if (stateA != 0 || stateB == 0) {
					return ((String) serialA).compareTo((String) serialB);
				}

			} else if (sessionA >= 0 && sessionB < 0) {
				return -1;
			} else if (sessionA < 0 && sessionB >= 0) {
				return 1;
			} else if (sessionA < sessionB) {
				return -1;
			} else {
				if (sessionA <= sessionB) {
					return 0;
				}

			}
			// Reached when sessionA is greater than sessionB, or when both sessions are negative
			// and only B has a nonzero state.
			return 1;
		}
	}

	/**
	 * Every request path calls this first, so handle always holds the value FunSDK.a last returned
	 * for the previous handle and this object. It returns true in every case.
	 */
	public boolean registerStateListener() {
		// Registers this object with the SDK and listens for device state changes
		FunSDK.SysAddDevStateListener(handle = FunSDK.a(handle, this));
		return true;
	}

	/**
	 * Only Integer keys equal to message.what match, never the "5009_" string keys. The listener
	 * stays in the map afterwards and is replaced only by the next put under the same number.
	 */
	public final void dispatchMessage(final Message message, final MessageContent content, final boolean status) {
		if (listeners.size() > 0 && listeners.containsKey(message.what)) {
            MessageListener listener = (MessageListener) listeners.get(message.what);
            if (listener != null) {
                if (status) {
                    listener.onMessageStarted(message.what);
                } else {
                    listener.onMessageResult(message.what, message.arg1);
                }
                listener.onMessageHandled(message, content);
            }
		}
	}

	/**
	 * A null callback makes this a no-op. Each new callback object adds its own "5009_" entry,
	 * which stays in listeners.
	 */
	public final void requestDeviceStates(final ArrayList deviceList, final StateListener callback) {
		synchronized (pendingCount) {
            if (callback != null) {
                String key = "5009_" + callback.hashCode();
                listeners.put(key, callback);
                if (deviceList == null || deviceList.isEmpty()) {
                    // An empty or null list reports a timeout at once and sends no SDK request.
                    callback.onStateTimeout();
                } else {
                    StringBuilder sbSn = new StringBuilder();
                    // Blank serials are skipped, so ["A", "", "B"] yields "A;B;" and raises the
                    // count by 2, on top of any replies still outstanding from an earlier batch.
                    for (String sn : (ArrayList<String>) deviceList) {
                        if (!TextUtils.isEmpty(sn)) {
                            sbSn.append(sn + ";");
                            pendingCount.incrementAndGet();
                        }
                    }
                    FunSDK.SysGetDevState(handle, sbSn.toString(), pendingCount.get());
                    stateCheckPending = false;
                    // Cancels the previous timer first, so only the most recent batch's 10-second
                    // window is active.
                    mainHandler.removeCallbacks(timeoutTask);
                    mainHandler.postDelayed(timeoutTask, 10000);
                }
            }
		}
    }

	/**
	 * Called once for each 5009 reply while pendingCount is locked. After the last reply of a
	 * batch each listener gets onStateTimeout and then onStateChanged; before that, only
	 * onStateChanged.
	 */
	public final void notifyStateListeners(String devId) {
		for (Object o : listeners.keySet()) {
			if (o.toString().startsWith("5009")) {
                StateListener mStateListener = (StateListener) listeners.get(o);
                if (stateCheckPending) {
                    if (mStateListener == null) {
                        continue;
                    }
                    mStateListener.onStateTimeout();
                } else if (mStateListener == null) {
                    continue;
                }
                mStateListener.onStateChanged(devId);
            }
		}
	}

	@Override
	public void onMessage(Message message, MessageContent content) {

		int wakeState = 0;
		boolean online = false;

		// A negative arg1 is passed on as a result (onMessageResult, then onMessageHandled) and
		// skips every state update below.
		if (message.arg1 < 0) {
			dispatchMessage(message, content, false);
			return;
		}
		switch (message.what) {
            case 5000:
			case 5077:
				// Throws NullPointerException when content is null. arg1 devices are packed in
				// pData, one ChannelStreamInfo each.
				content.getClass();
				// deviceIds is rebuilt from scratch, while entries in the shared device map are
				// overwritten by serial but never cleared.
				deviceIds.clear();
				// The same index array is passed to every fillFields call, so successive records
				// are read from one shared position.
				int[] index = {0};
				for (int n = 0; n < message.arg1; ++n) {
					ChannelStreamInfo info = new ChannelStreamInfo();
					BinaryCodec.fillFields(info, content.pData, index);
					DeviceInfo device = new DeviceInfo();
					device.loadFromKeyBundle(info);
					deviceStore.devices.put(device.serialNumber, device);
					deviceIds.add(device.serialNumber);
				}
				break;
			case 5009: {
				content.getClass();
				DeviceInfo baseDevice = DeviceManager.getInstance().getDevice(content.str);
				// A positive arg1 gives a nonzero devState. For special types or models, GetDevState
				// maps 1→4, 2→2, 3→5 and anything else to 1. An arg1 of 0 gives devState 0. It
				// later feeds DeviceComparator.
				online = message.arg1 > 0;
				if (baseDevice != null) {
					if (online) {
						if (!DeviceManager.getInstance().isSpecialDeviceType(baseDevice.deviceType) && !DeviceManager.getInstance().isSpecialDeviceModel(baseDevice.deviceModel)) {
							baseDevice.devState = 1;
						} else {
							wakeState = FunSDK.GetDevState(content.str, 8);
							if (wakeState == 1) {
								baseDevice.devState = 4;
							} else if (wakeState == 2) {
								baseDevice.devState = 2;
							} else if (wakeState == 3) {
								baseDevice.devState = 5;
							} else {
								baseDevice.devState = 1;
							}
						}
					} else {
						baseDevice.devState = 0;
					}
					// Makes sure the device has a ChannelHandle, creating one when none is
					// present.
					ChannelHandle channel = baseDevice.channel;
					if (channel == null) {
						channel = new ChannelHandle();
                    }
					for (int n = 0; n < 11; ++n) {}
                    baseDevice.channel = channel;
	            }
	            synchronized (pendingCount) {
	                // With a count of 2, the first reply brings it to 1 and nothing is sorted. The
	                // second brings it to 0, sorts deviceIds and marks the batch complete.
	                if (pendingCount.decrementAndGet() <= 0) {
	                    Collections.sort(deviceIds, new DeviceComparator());
	                    pendingCount.set(0);
	                    stateCheckPending = true;
	                }
	                notifyStateListeners(content.str);
				}
	            // Successful state replies return here, so MessageListeners never receive them.
	            return;
			}
			case 5004:
				// On success the device stored under the request's number (content.seq) is added to
				// deviceIds and to the shared device map, and its entry is removed.
				if (devicesById.containsKey(Integer.valueOf(content.seq))) {
					DeviceInfo baseDevice = devicesById.get(Integer.valueOf(content.seq));
					if (baseDevice != null) {
						// The local password is set before the device is exposed in deviceIds and
						// the shared map.
						FunSDK.DevSetLocalPwd(baseDevice.serialNumber, baseDevice.userName, baseDevice.getPassword());
						deviceIds.add(baseDevice.serialNumber);
						deviceStore.devices.put(baseDevice.serialNumber, baseDevice);
					}
					// The entry is removed even when its value was null.
					devicesById.remove(Integer.valueOf(content.seq));
				}
				break;
			case 5006:
				if (devicesById.containsKey(Integer.valueOf(content.seq))) {
					DeviceInfo baseDevice = devicesById.get(Integer.valueOf(content.seq));
					if (baseDevice != null) {
						deviceIds.remove(baseDevice.serialNumber);
						String serialNumber = baseDevice.serialNumber;
						HashMap<String, DeviceInfo> devices = deviceStore.devices;
						// deviceStore.items is pruned only when the serial was present in the
						// shared device map.
						if (devices.containsKey(serialNumber)) {
							devices.remove(serialNumber);
							ArrayList deviceList = deviceStore.items;
							if (deviceList != null && deviceList.contains(serialNumber)) {
								deviceList.remove(serialNumber);
							}
						}
					}
				}
				break;
		}
		// Every other non-negative reply ends here, including numbers outside the switch, as
		// onMessageStarted followed by onMessageHandled.
		dispatchMessage(message, content, true);
	}
}
