package com.vallanix.module.servicecenterproxy;

import android.os.Bundle;

/**
 * A module's result notify handler, as the service center calls it.
 */
interface IFunctionCallbackAIDL {

	int callbackResult(String moduleName, String functionName, long timeStamp, in Bundle paramBundle);
}
