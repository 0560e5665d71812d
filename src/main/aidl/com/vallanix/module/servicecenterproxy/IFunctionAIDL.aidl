package com.vallanix.module.servicecenterproxy;

import android.os.Bundle;

/**
 * A module's functions, as the service center calls them.
 */
interface IFunctionAIDL {

	int functionCall(String fromModuleName, String functionName, long timeStamp, in Bundle paramBundle);

	void syncRequestGet(String moduleName, String functionName, long timeStamp, in Bundle paramBundle, out Bundle resultBundle);
}
