package com.vallanix.module.servicecenterproxy;

import android.os.Bundle;

/**
 * Estimated usage scenario：
 * <p>
 * Information feedback from the back-end module to the front-end module
 */
public interface IFunctionNotifyResult {

	/**
	 * for funcationCall method result call
	 *
	 * @param fromModuleName   id
	 * @param functionName    function name
	 * @param timeStamp       timeStamp
	 * @param paramsBundle    data Bundles
	 */
	int callbackResult(String fromModuleName, String functionName, long timeStamp, Bundle paramsBundle);

}
