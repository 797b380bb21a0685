/*
 * Routes account work to one shared LocalAccountManager. login creates or reuses that singleton,
 * stores the caller's listener under message number 5000, starts a LoginParamsReader on the thread
 * pool, and asks the SDK for the device list. Only then does it make that manager the active one.
 * addDevice and deleteDevice hand their requests to the active manager and throw until login has
 * run. Each reply is later matched to its listener by message number (5000, 5004 or 5006) in
 * DeviceManagerBase.dispatchMessage.
 */
package account.manager;

import android.text.TextUtils;

import app.device.DeviceInfo;
import app.device.DeviceManager;
import app.device.LoginParamsReader;

import manager.BaseManager;

import com.lib.FunSDK;

import threading.ThreadPool;

public final class AccountManager extends BaseManager {
	/**
	 * Stays null until login finishes; both device methods test it before doing anything.
	 */
	public LocalAccountManager activeManager;
	public LocalAccountManager xmManager;

	public static AccountManager instance;

	/**
	 * Lazily creates the one shared instance using a double-checked lock.
	 */
	public static AccountManager getInstance() {
		if (instance == null) {
			synchronized (DeviceManagerBase.class) {
				if (instance == null) {
					instance = new AccountManager();
				}
			}
		}
		return instance;
	}

	public final void login(final String localPath, final DeviceManagerBase.MessageListener listener) {
		initialized = true;
		if (LocalAccountManager.instance == null) {
			synchronized (LocalAccountManager.class) {
				if (LocalAccountManager.instance == null) {
					LocalAccountManager.instance = new LocalAccountManager();
				}
			}
		}
		xmManager = LocalAccountManager.instance;
		// localPath must be set before registerStateListener, because LocalAccountManager reads it
		// on the first registration to initialise local storage.
		xmManager.localPath = localPath;
		xmManager.listeners.put(5000, listener);
		xmManager.registerStateListener();
		DeviceManager.getInstance().status = 2;

		ThreadPool.executor.execute(new LoginParamsReader());
		int nEnterPos = 0;
		FunSDK.SysGetDevList(xmManager.handle, "", "", nEnterPos);

		// The manager becomes active only after the list request has been sent.
		activeManager = xmManager;
	}

	public final void addDevice(final DeviceInfo devInfo, final DeviceManagerBase.MessageListener listener) {
		if (activeManager == null) {
			throw new RuntimeException("Please initialize XMAccountManager or LocalAccountManager");
		} else {
			activeManager.addDevice(devInfo, false, listener);
		}
	}

	public final void deleteDevice(final String deviceSn, final DeviceManagerBase.MessageListener listener) {
		if (activeManager == null) {
			throw new RuntimeException("Please initialize XMAccountManager or LocalAccountManager");
		} else {
			// The listener is stored even when deviceSn is empty, so it stays registered although
			// no request goes out.
			activeManager.listeners.put(5006, listener);
			activeManager.registerStateListener();
			// The SDK call happens only when TextUtils.isEmpty(deviceSn) is false. The device is stored under
			// the serial's hashCode, which is also passed as the last SysDeleteDev argument.
			if (!TextUtils.isEmpty(deviceSn)) {
				int seq = deviceSn.hashCode();
				DeviceInfo devInfo = activeManager.deviceStore.getDevice(deviceSn);
				// The manager's 5006 reply handler looks up this entry by content.seq, so it must
				// exist before the delete is sent. A null DeviceInfo is stored if the shared map
				// lacks the serial.
				activeManager.devicesById.put(seq, devInfo);
				FunSDK.SysDeleteDev(activeManager.handle, deviceSn, "", "", seq);
			}
		}
	}
}
