/*
 * Keeps a table of IFunction handlers for one module, keyed by each handler's getName(), and sends
 * each incoming call to the handler whose name matches the requested function name. Handlers are
 * added with addFunction before calls arrive, and calls, lookups and additions all take the same
 * instance lock.
 */
package com.vallanix.function;

import android.os.Bundle;
import android.os.RemoteException;

import com.vallanix.module.servicecenterproxy.Constant;
import com.vallanix.module.servicecenterproxy.IFunction;
import com.vallanix.module.servicecenterproxy.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class IFunctionBase {

	public static final String TAG = Constant.TAG+IFunctionBase.class.getSimpleName();
	
	/**
	 * Used in the "has no function" log lines and returned by getName; it keeps this default until
	 * setName is called.
	 */
	private String name = "IFunctionBase";
	/**
	 * HashMap is not thread-safe, so every method that reads or writes this map is synchronized on
	 * the instance.
	 */
	private Map<String, IFunction> functionList = new HashMap<String, IFunction>();

	public final synchronized int functionCall(String moduleName , String functionName , long timestamp , Bundle bundle) {
		LogUtil.i(TAG, "functionCall()  functionName = " + functionName);
		IFunction function = functionList.get(functionName);
		// Stays -1 when no handler matches, and a handler's own return value passes through
		// unchanged, so callers cannot tell a missing handler from a handler that itself returned
		// -1.
		int result = -1;

		LogUtil.i(TAG, "functionCall()  function = " + function);
		if (function != null) {
			// The handler runs while this object's lock is held, so a slow handler delays other
			// calls and additions on the same instance.
			result = function.functionCall(moduleName , functionName , timestamp , bundle);
			LogUtil.i(TAG, "functionCall ret  = " + result);
		} else {
			LogUtil.i(TAG, name + " has no function named " + functionName);
		}
		
		return result;
	}

	public String getName() {
		LogUtil.i(TAG, name + " getName ");
		return name;
	}

	public final void setName(String name) {
		LogUtil.i(TAG, name + " setName ");
		this.name = name;
	}

	public final synchronized boolean addFunction(IFunction function) throws RemoteException {
		LogUtil.i(TAG, "addFunction: function.getName = " + function.getName());

		boolean isAdd = false;
		try {
			// The first registration wins: adding two handlers that both report "play" keeps only
			// the first, and the second call returns false.
			if (functionList.get(function.getName()) == null) {
				functionList.put(function.getName(), function);
				isAdd = true;
				LogUtil.i(TAG, "addFunction ret  = " + isAdd);
			} else {
				LogUtil.i(TAG, function.getName() + " is already exist!!! ");
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "addFunction error: " + e.getMessage());
			e.printStackTrace();
		}

		return isAdd;
	}
	
	public final synchronized IFunction getFunction(String functionName){
		LogUtil.i(TAG,"getFunction()  functionName = " + functionName);
		return functionList.get(functionName);
		
	}
	
	/**
	 * The handler writes its answer into resultBundle. Nothing is returned, and when no handler
	 * matches, the bundle is left as it was passed in.
	 */
	public final synchronized void syncRequestGet(String moduleName , String functionName , long timeStamp,
			Bundle paramBundle, Bundle resultBundle){
		
		IFunction function = functionList.get(functionName);
		if(function!= null){
			function.syncRequsetGet(moduleName , functionName , timeStamp , paramBundle, resultBundle);
			LogUtil.i(TAG, "syncRequsetGet ");
		}else {
			LogUtil.i(TAG, name + " has no function named " + functionName);
		}
		
	}
	

}
