package com.vallanix.module.servicecenterproxy;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.vallanix.function.IFunctionNotifyResultBase;
import com.vallanix.module.servicecenterproxy.utils.LogUtil;
import com.vallanix.proxy.service.ServiceConnection;

import java.util.HashMap;
import java.util.List;

/**
 * ServiceCenterManager
 * Module shall invoke this class's getInstance() function to get ServiceCenterManager's singlton instance
 * The connection to ServiceCenter is made when the instance is created; module can invoke
 * getServiceConnection() to connect again
 * Then module can invoke other function's of ServiceCenterManager to interact with other modules
 */
public class ServiceCenterManager extends ServiceConnection{

	public static final String TAG = Constant.TAG + ServiceCenterManager.class.getSimpleName();

	/**
	 * Double-checked locking; volatile makes the fully constructed instance visible to threads
	 * that skip the lock.
	 */
	private static volatile ServiceCenterManager mServiceCenterManager = null;
	/**
	 * Static and shared by all callers. Null means not connected, and every call then returns
	 * false, -1 or null until getServiceConnection succeeds.
	 */
	public static IServiceCenter mIServiceCenter = null;
	private final HashMap<String, IFunctionImpl> mIFunctionListeners = new HashMap<String, IFunctionImpl>();
	private final HashMap<String, IFunctionNotifyResultBase> mIFunctionNotifyResultListeners = new HashMap<String, IFunctionNotifyResultBase>();

	private static IBinder mGetServiceObj = null;

	/**
	 * A failed connect leaves mIServiceCenter null.
	 */
	private ServiceCenterManager() {
		getServiceConnection();//get the service Connection when the class was initialize
	}

	public static ServiceCenterManager getInstance() {
		if (mServiceCenterManager == null) {
			synchronized (ServiceCenterManager.class) {
				if (mServiceCenterManager == null) {
					mServiceCenterManager = new ServiceCenterManager();
					LogUtil.d(TAG, "versionName:01.04.190419");
				}
			}
            LogUtil.i(TAG, "new  mServiceCenterManager ");
		}
		return mServiceCenterManager;
	}

	/**
	 * Returns whether a binder was obtained. On failure it clears mIServiceCenter, so calling it
	 * again after a disconnect resets the proxy.
	 */
	public boolean getServiceConnection() {
		mGetServiceObj = connectService();

		if (null != mGetServiceObj) {
			LogUtil.i(TAG, "getServiceConnection success");
			mIServiceCenter = IServiceCenter.Stub.asInterface(mGetServiceObj);
			return true;
		} else {
			mIServiceCenter = null;
			LogUtil.i(TAG, "getServiceConnection fail  mIServiceCenter = null");
			return false;
		}
	}

	public String getServiceName() {
		return Constant.SERVICE_NAME_SERVICECENTER;
	}

	@Override
	public synchronized void serviceDied() {
		// Clearing this makes every later call fail fast until reconnected.
		mIServiceCenter = null;
		LogUtil.i(TAG, "Service Center service died...");
		super.serviceDied();
	}

	/**
	 * Call this function to register a front-end module to service center
	 *
	 * @param moduleName IFunction's getname
	 * @param iFunction  function is  customize in module
	 */
	public synchronized boolean registerFunctionEntry(String moduleName, List<IFunction> iFunction) {
		LogUtil.i(TAG, "moduleName  = " + moduleName + ", iFunction = " + iFunction);
		LogUtil.i(TAG, "mIServiceCenter = " + mIServiceCenter);
		if (mIServiceCenter == null) {
			return false;
		}
		try {
			// Locking the list keeps it from changing while it is copied into the transport. The
			// manager lock is also held across the remote call.
			synchronized (iFunction) {
                // A module's transport is built once. On later calls the existing transport, with
                // its original functions, is registered again and the new list is ignored.
                IFunctionImpl transport = mIFunctionListeners.get(moduleName);
                LogUtil.i(TAG, "registerFunctionEntry  transport = " + transport);
                if (transport == null) {
                    transport = new IFunctionImpl();
                    // Duplicate names within the list keep the first entry.
                    for (int i = 0; i < iFunction.size(); i++) {
                        transport.getIFunctionBase().addFunction(iFunction.get(i));
                    }
                    mIFunctionListeners.put(moduleName, transport);
                }
                mIServiceCenter.registerFunctionEntry(moduleName,transport);
                LogUtil.i(TAG, "mIServiceCenter.registerFunctionEntry  is successful ");
            }
        } catch (RemoteException e) {
			LogUtil.e(TAG, "registerFunctionEntry error: " + e.getMessage());
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Call this function to unregister a front-end module to service center
	 *
	 * @param moduleName iFunction getname
	 */
	public synchronized boolean unRegisterFunctionEntry(String moduleName) {
		LogUtil.i(TAG, "moduleName " + moduleName);

		if (mIServiceCenter == null) {
			return false;
		}
		try {

			if (moduleName == null) {
				return false;
			}

			IFunctionImpl transport = mIFunctionListeners.get(moduleName);
			// The local entry is dropped before the remote call, so it stays dropped if that call
			// fails. An unknown name sends a null transport.
			mIFunctionListeners.remove(moduleName);
			mIServiceCenter.unRegisterFunctionEntry(moduleName,transport);
		} catch (RemoteException e) {
			LogUtil.i(TAG, "unRegisterFunctionEntry  is error " + e.getMessage());
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Call this function to notify a result to another module through service center
	 *
	 * @param moduleName        Initiator id
	 * @param toModuleName      to id
	 * @param functionName      function name
	 * @param timeStamp         timeStamp
	 * @param paramBundle       data Bundles
	 */
	public synchronized int notifyResult(String moduleName, String toModuleName, String functionName,
			long timeStamp, Bundle paramBundle) throws RemoteException {
		LogUtil.i(TAG, "moduleName = " + moduleName + ", toModule = " + toModuleName+ ", functionName = " + functionName +
                ", timeStamp = " + timeStamp  +", bundle = " + paramBundle);
		int ret = -1;
		// Returns -1 both when disconnected and when the remote call throws; the declared
		// RemoteException is caught here.
		if (mIServiceCenter == null) {
			return ret;
		}

		try {
			ret = mIServiceCenter.notifyResult(moduleName,toModuleName, functionName, timeStamp,paramBundle);
			LogUtil.i(TAG, "mIServiceCenter.notifyResult function  is excute  ret  = " + ret);
		} catch (RemoteException e) {
			LogUtil.i(TAG, "notifyResult error " + e.getMessage());
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Call this function to invokeFunc other module's function
	 *
	 * @param moduleName        Initiator id
	 * @param toModuleName      to id
	 * @param functionName      function name
	 * @param timeStamp         timeStamp
	 * @param paramBundle       data Bundles
	 * @return int result of calling other function
	 */
	public synchronized int invokeFunc(String moduleName,String toModuleName, String functionName, long timeStamp, Bundle paramBundle) throws RemoteException {
		LogUtil.i(TAG, "moduleName = " + moduleName + ", toModule = " + toModuleName+ ", functionName = " + functionName +
                ", timeStamp = " + timeStamp  +", bundle = " + paramBundle);
		int ret = -1;
		// Same -1 convention as notifyResult; otherwise whatever the service center returns.
		if (mIServiceCenter == null) {
			return ret;
		}

		try {
			ret = mIServiceCenter.invokeFunc(moduleName,toModuleName, functionName, timeStamp,paramBundle);
			LogUtil.i(TAG, "mIServiceCenter.invokeFunc function  is excute  ret  = " + ret);
		} catch (RemoteException e) {
			LogUtil.i(TAG, "invokeFunc error  = " + e.getMessage());
			e.printStackTrace();
		}
		return ret;
	}


	/**
	 * Call this function to register a module's result notify handler to service center
	 *
	 * @param moduleName        Initiator id
	 * @param iFunctionCallback Callback object
	 */
	public synchronized boolean registerNotifyHandler(String moduleName, IFunctionNotifyResultBase iFunctionCallback) throws RemoteException {
		LogUtil.i(TAG, "moduleName  = " + moduleName + ", iFunctionCallback = " + iFunctionCallback);
		if (mIServiceCenter == null) {
			return false;
		}
		try {
            // A null callback throws NullPointerException here. The first handler stored for a
            // module is kept and registered again; a different later one is ignored.
            synchronized (iFunctionCallback) {
                IFunctionNotifyResultBase transport = mIFunctionNotifyResultListeners.get(moduleName);
                LogUtil.i(TAG, "registerNotifyHandler   transport = " + transport);

                if (transport == null) {
                    transport = iFunctionCallback;
                    mIFunctionNotifyResultListeners.put(moduleName, transport);
                }
                mIServiceCenter.registerNotifyHandler(moduleName,transport);
                LogUtil.i(TAG, "mIServiceCenter.registerNotifyHandler  is successful ");
            }
        } catch (RemoteException e) {
            LogUtil.i(TAG, "registerNotifyHandler  is error " + e.getMessage());
            e.printStackTrace();
            return false;
        }
        return true;
    }

	/**
	 * Call this function to unregister a module's result notify handler from service center
	 *
	 * @param moduleName iFunction getname
	 */
	public synchronized boolean unRegisterNotifyHandler(String moduleName) {
		LogUtil.i(TAG, "unRegisterNotifyHandler  moduleName   = " + moduleName);
		if (mIServiceCenter == null) {
			return false;
		}
		try {

			if (moduleName == null) {
				return false;
			}

			IFunctionNotifyResultBase transport = mIFunctionNotifyResultListeners.get(moduleName);
			// Same order as unRegisterFunctionEntry: the entry is removed locally even if the
			// remote call fails.
			mIFunctionNotifyResultListeners.remove(moduleName);
			mIServiceCenter.unRegisterNotifyHandler(moduleName, transport);
		} catch (RemoteException e) {
			LogUtil.i(TAG, "unRegisterNotifyHandler  is error " + e.getMessage());
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Synchronous acquisition
	 * @return the result bundle, or null if service center is not connected
	 * @throws RemoteException
	 */
	public synchronized Bundle syncRequestGet(String moduleName,String toModuleName, String functionName,
			long timeStamp, Bundle paramBundle) throws RemoteException {
		LogUtil.i(TAG, "moduleName = " + moduleName + ", toModule = " + toModuleName+ ", functionName = " + functionName +
                ", timeStamp = " + timeStamp  +", paramBundle = " + paramBundle);
		if (mIServiceCenter == null) {
			return null;
		}
		// A fresh bundle per call is handed to the service center for the result. Unlike the other
		// calls, a RemoteException propagates to the caller.
		Bundle resultBundle = new Bundle();

		mIServiceCenter.syncRequestGet(moduleName,toModuleName, functionName,timeStamp,paramBundle, resultBundle);
		LogUtil.i(TAG, "mIServiceCenter.syncRequestGet function is excuted  resultBundle = " + resultBundle);
		return resultBundle;
	}

}
