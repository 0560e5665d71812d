package com.vallanix.proxy.service;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.vallanix.module.servicecenterproxy.utils.LogUtil;

/**
 * Connects to a system service published in ServiceManager under getServiceName(), and calls
 * serviceDied() when that service's binder dies.
 */
public abstract class ServiceConnection implements IBinder.DeathRecipient {

	public static final String TAG = "ServiceConnection";

	public abstract String getServiceName();

	/**
	 * Returns the service's binder, linked to its death, or null when there is none.
	 */
	public IBinder connectService() {
		IBinder binder = ServiceManager.getService(getServiceName());
		if (binder == null) {
			LogUtil.e(TAG, "no service named " + getServiceName());
			return null;
		}
		try {
			binder.linkToDeath(this, 0);
		} catch (RemoteException e) {
			LogUtil.e(TAG, getServiceName() + " is already dead: " + e.getMessage());
			return null;
		}
		return binder;
	}

	@Override
	public void binderDied() {
		serviceDied();
	}

	public void serviceDied() {
		LogUtil.i(TAG, getServiceName() + " died");
	}
}
