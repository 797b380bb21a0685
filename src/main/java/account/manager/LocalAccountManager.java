/*
 * Device manager for local storage: the first registerStateListener call runs the SDK setup once
 * per shared config and initialises local storage at localPath, and every call then registers
 * through the base class.
 */
package account.manager;

import com.lib.FunSDK;

public final class LocalAccountManager extends DeviceManagerBase {

	public String localPath;

	public static LocalAccountManager instance;

	@Override
	public final boolean registerStateListener() {
		if (!initialized) {
			if (!configCache.initialized) {
				FunSDK.b();
				configCache.initialized = true;
            }
			if (localPath != null) {
				int iret = FunSDK.SysInitLocal(localPath);
				System.out.println("iret:" + iret);
			}
			initialized = true;
		}
		super.registerStateListener();
		return true;
	}
}
