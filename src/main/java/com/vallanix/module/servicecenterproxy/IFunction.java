/*
 * A named operation that a module exposes: getName is its lookup key, and syncRequsetGet writes
 * its result into resultBundle.
 */
package com.vallanix.module.servicecenterproxy;

import android.os.Bundle;

public interface IFunction {

	String getName();

	int functionCall(String moduleName , String functionName , long timeStamp , Bundle paramBundle);

	void syncRequsetGet(String moduleName, String functionName, long timeStamp,
                        Bundle paramBundle, Bundle resultBundle);
}
