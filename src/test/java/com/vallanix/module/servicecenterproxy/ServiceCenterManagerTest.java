/*
 * Robolectric tests of ServiceCenterManager against a ServiceCenter published into Robolectric's
 * service manager. The test class is itself the notify callback, and it records every function
 * call and callback in calls. The manager is one shared singleton, so each test uses its own
 * module names to keep registrations left by other tests from interfering. connect publishes a new
 * ServiceCenter, checks the connection and registers the module's functions. Each test then checks
 * return values and the recorded call strings.
 */
package com.vallanix.module.servicecenterproxy;

import android.os.Bundle;

import com.vallanix.function.IFunctionNotifyResultBase;
import com.vallanix.servicecenter.ServiceCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * ServiceCenterManager as a module uses it, with the service center stand-in.
 * Each module name is used by one test only, since the manager is a singleton.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceCenterManagerTest implements IFunctionNotifyResult {

	/**
	 * The same instance in every test, since getInstance returns the singleton.
	 */
	private final ServiceCenterManager manager = ServiceCenterManager.getInstance();
	/**
	 * Each entry is "module function timestamp"; callbacks append the value of n as well.
	 */
	private final List<String> calls = new ArrayList<String>();
	private final Bundle param = new Bundle();

	/**
	 * Records its call and answers the parameter "n" times its factor, or fills that in as "n".
	 */
	private class Multiply implements IFunction {
		private final String name;
		private final int factor;

		Multiply(String name, int factor) {
			this.name = name;
			this.factor = factor;
		}

		public String getName() {
			return name;
		}

		public int functionCall(String moduleName, String functionName, long timeStamp, Bundle paramBundle) {
			// Records the caller's name, so the tests can check that the manager passes caller and
			// timestamp through unchanged.
			calls.add(moduleName + " " + functionName + " " + timeStamp);
			// With n set to 2 in setUp and a factor of 10, the answer is 20.
			return paramBundle.getInt("n") * factor;
		}

		public void syncRequsetGet(String moduleName, String functionName, long timeStamp,
				Bundle paramBundle, Bundle resultBundle) {
			// Goes through functionCall, so a synchronous request is recorded in calls just like
			// an invoke.
			resultBundle.putInt("n", functionCall(moduleName, functionName, timeStamp, paramBundle));
		}
	}

	public int callbackResult(String fromModuleName, String functionName, long timeStamp, Bundle paramsBundle) {
		calls.add(fromModuleName + " " + functionName + " " + timeStamp + " " + paramsBundle.getInt("n"));
		// Callers never see this 5: the tests expect 0 from notifyResult and from the handler's
		// callbackResult once the callback is set.
		return 5;
	}

	@Before
	public void setUp() {
		param.putInt("n", 2);
	}

	private void connect(String module, IFunction... functions) {
		ServiceCenter.publish();
		// The connection is checked before registering, so a failed lookup shows up here rather
		// than as a false registration.
		assertTrue(manager.getServiceConnection());
		assertTrue(manager.registerFunctionEntry(module, Arrays.asList(functions)));
	}

	@Test
	public void withNoServiceCenterConnectAndEveryCallFail() throws Exception {
		// Withdraws the service name, so connecting fails and every call answers false, -1 or
		// null.
		ShadowServiceManager.setServiceAvailability(ServiceCenter.NAME, false);
		assertFalse(manager.getServiceConnection());
		assertFalse(manager.registerFunctionEntry("none", Arrays.<IFunction>asList(new Multiply("f", 10))));
		assertEquals(-1, manager.invokeFunc("caller", "none", "f", 7, param));
		assertNull(manager.syncRequestGet("caller", "none", "f", 7, param));
		assertFalse(manager.registerNotifyHandler("none", new IFunctionNotifyResultBase()));
		assertEquals(-1, manager.notifyResult("caller", "none", "f", 7, param));
		assertFalse(manager.unRegisterNotifyHandler("none"));
		assertFalse(manager.unRegisterFunctionEntry("none"));
	}

	@Test
	public void unRegisterFunctionEntryWithdrawsTheModule() throws Exception {
		connect("gone", new Multiply("f", 10));
		assertTrue(manager.unRegisterFunctionEntry("gone"));
		// Once the module is withdrawn, the center finds no function for it and answers -1.
		assertEquals(-1, manager.invokeFunc("caller", "gone", "f", 7, param));
	}

	@Test
	public void invokeFuncReachesTheTargetFunction() throws Exception {
		connect("target", new Multiply("f", 10));
		assertEquals(20, manager.invokeFunc("caller", "target", "f", 7, param));
		// Shows that the caller name "caller" and timestamp 7 reach the target function unchanged.
		assertEquals(Arrays.asList("caller f 7"), calls);
	}

	@Test
	public void syncRequestGetReturnsWhatTheTargetFilled() throws Exception {
		connect("sync", new Multiply("f", 10));
		assertEquals(20, manager.syncRequestGet("caller", "sync", "f", 7, param).getInt("n"));
		assertEquals(Arrays.asList("caller f 7"), calls);
	}

	@Test
	public void notifyResultReachesTheHandlerUntilUnregistered() throws Exception {
		connect("back");
		IFunctionNotifyResultBase handler = new IFunctionNotifyResultBase();
		handler.setFunctionNotifyResult(this);
		assertTrue(manager.registerNotifyHandler("front", handler));
		// The recorded "back f 7 2" is the notifying module, function, timestamp and n as the
		// handler received them.
		assertEquals(0, manager.notifyResult("back", "front", "f", 7, param));
		assertEquals(Arrays.asList("back f 7 2"), calls);
		assertTrue(manager.unRegisterNotifyHandler("front"));
		// After unregistering, the center has no handler for front and answers -1.
		assertEquals(-1, manager.notifyResult("back", "front", "f", 7, param));
	}

	@Test
	public void callsFailFastAfterServiceDeathUntilReconnected() throws Exception {
		connect("died", new Multiply("f", 10));
		// Goes through the IBinder.DeathRecipient path while the published center stays alive.
		manager.binderDied();
		// Fails with -1 while the manager considers itself disconnected.
		assertEquals(-1, manager.invokeFunc("caller", "died", "f", 7, param));
		assertTrue(manager.getServiceConnection());
		// Answers 20 without registering again, because the still-published center kept the
		// earlier registration.
		assertEquals(20, manager.invokeFunc("caller", "died", "f", 7, param));
	}

	@Test
	public void unknownFunctionNameAnswersMinusOneAndAnEmptyResult() throws Exception {
		connect("known", new Multiply("f", 10));
		// Module known is registered but has no function g, so invoking g gives -1.
		assertEquals(-1, manager.invokeFunc("caller", "known", "g", 7, param));
		// A synchronous request for g gives back an empty bundle rather than null.
		assertTrue(manager.syncRequestGet("caller", "known", "g", 7, param).isEmpty());
	}

	@Test
	public void firstFunctionsOfAModuleAreKept() throws Exception {
		// Both functions are named f; the answer of 20 shows the first one, with factor 10, is
		// used.
		connect("twice", new Multiply("f", 10), new Multiply("f", 100));
		assertEquals(20, manager.invokeFunc("caller", "twice", "f", 7, param));
		// Registering the same module again succeeds, yet f still answers 20 and g still answers
		// -1, so the first registration stays in force.
		assertTrue(manager.registerFunctionEntry("twice", Arrays.<IFunction>asList(new Multiply("f", 1000), new Multiply("g", 1))));
		assertEquals(20, manager.invokeFunc("caller", "twice", "f", 7, param));
		assertEquals(-1, manager.invokeFunc("caller", "twice", "g", 7, param));
	}

	@Test
	public void notifyHandlerAnswersMinusOneUntilItsHandlerIsSet() throws Exception {
		IFunctionNotifyResultBase handler = new IFunctionNotifyResultBase();
		// Without a callback set, the handler answers -1.
		assertEquals(-1, handler.callbackResult("back", "f", 7, param));
		handler.setFunctionNotifyResult(this);
		// Once the callback is set, the handler answers 0 even though callbackResult returns 5.
		assertEquals(0, handler.callbackResult("back", "f", 7, param));
	}
}
