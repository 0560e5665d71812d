/*
 * Runs one Robolectric test that publishes a ServiceCenter, then drives ServiceCenterManager as
 * both a music module and a launcher module, printing each call with its result. Music registers
 * play and next functions. Launcher invokes them, asks for a title synchronously, then registers a
 * notify handler that music's notifyResult reaches. The run ends by calling serviceDied on the
 * manager, reconnecting with getServiceConnection, and registering and invoking again. Nothing is
 * asserted; all output goes to standard out.
 */
package com.vallanix.example;

import android.os.Bundle;

import com.vallanix.function.IFunctionNotifyResultBase;
import com.vallanix.module.servicecenterproxy.Constant;
import com.vallanix.module.servicecenterproxy.IFunction;
import com.vallanix.module.servicecenterproxy.IFunctionNotifyResult;
import com.vallanix.module.servicecenterproxy.ServiceCenterManager;
import com.vallanix.servicecenter.ServiceCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The example: publishes the service center stand-in, then acts as a "music" module and a
 * "launcher" module through ServiceCenterManager, making each call and printing what came back.
 * Run it with: mvn -q test -Dtest=ServiceCenterExample
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceCenterExample {

	private static final String MUSIC = "music";
	private static final String LAUNCHER = "launcher";

	/**
	 * A music function: play answers the track it plays, next the track after it; asked
	 * synchronously, it names the track.
	 */
	private static IFunction music(final String name) {
		return new IFunction() {
			public String getName() {
				return name;
			}

			public int functionCall(String moduleName, String functionName, long timeStamp, Bundle paramBundle) {
				int track = paramBundle.getInt("track");
				// Chooses by the called functionName, not by this function's own name, so with
				// track 3 play answers 3 and next answers 4; any other name gets the track back
				// unchanged.
				return Constant.FUNCTION_NEXT.equals(functionName) ? track + 1 : track;
			}

			public void syncRequsetGet(String moduleName, String functionName, long timeStamp,
					Bundle paramBundle, Bundle resultBundle) {
				// moduleName is the calling module, so a call from launcher with track 3 fills a
				// title ending in " track 3 for launcher".
				resultBundle.putString("title", functionName + " track " + paramBundle.getInt("track") + " for " + moduleName);
			}
		};
	}

	private static void show(String call, Object result) {
		System.out.println(call + " -> " + result);
	}

	@Test
	public void run() throws Exception {
		// Publishing first puts the service in Robolectric's service manager before the singleton
		// is fetched and its static binder field checked.
		ServiceCenter.publish();
		ServiceCenterManager manager = ServiceCenterManager.getInstance();
		show("getInstance connected", ServiceCenterManager.mIServiceCenter != null);

		show("registerFunctionEntry(music, [play, next])", manager.registerFunctionEntry(MUSIC,
				Arrays.asList(music(Constant.FUNCTION_PLAY), music(Constant.FUNCTION_NEXT))));
		// The same track bundle and timestamp are reused for every call below.
		Bundle track = new Bundle();
		track.putInt("track", 3);
		long now = System.currentTimeMillis();
		show("invokeFunc(launcher, music, play, track 3)", manager.invokeFunc(LAUNCHER, MUSIC, Constant.FUNCTION_PLAY, now, track));
		show("invokeFunc(launcher, music, next, track 3)", manager.invokeFunc(LAUNCHER, MUSIC, Constant.FUNCTION_NEXT, now, track));
		show("invokeFunc(launcher, music, pasue, track 3)", manager.invokeFunc(LAUNCHER, MUSIC, Constant.FUNCTION_PASUE, now, track));
		// The returned bundle is kept and sent on unchanged as the notifyResult payload further
		// down.
		Bundle title = manager.syncRequestGet(LAUNCHER, MUSIC, Constant.FUNCTION_PLAY, now, track);
		show("syncRequestGet(launcher, music, play, track 3)", title.getString("title"));

		// The handler only forwards to the callback set on it; unset, it answers -1.
		IFunctionNotifyResultBase handler = new IFunctionNotifyResultBase();
		handler.setFunctionNotifyResult(new IFunctionNotifyResult() {
			public int callbackResult(String fromModuleName, String functionName, long timeStamp, Bundle paramsBundle) {
				show("  launcher's handler got " + functionName + " from " + fromModuleName, paramsBundle.getString("title"));
				return 0;
			}
		});
		show("registerNotifyHandler(launcher)", manager.registerNotifyHandler(LAUNCHER, handler));
		// Music notifies launcher, so launcher's handler prints the title that syncRequestGet
		// filled in.
		show("notifyResult(music, launcher, play, title)", manager.notifyResult(MUSIC, LAUNCHER, Constant.FUNCTION_PLAY, now, title));
		show("unRegisterNotifyHandler(launcher)", manager.unRegisterNotifyHandler(LAUNCHER));
		show("unRegisterFunctionEntry(music)", manager.unRegisterFunctionEntry(MUSIC));

		// Calls the death path directly, without the binder actually dying, to show a call made
		// while disconnected and the reconnect that follows.
		manager.serviceDied();
		show("after serviceDied: invokeFunc(launcher, music, play, track 3)", manager.invokeFunc(LAUNCHER, MUSIC, Constant.FUNCTION_PLAY, now, track));
		show("getServiceConnection", manager.getServiceConnection());
		show("registerFunctionEntry(music) again", manager.registerFunctionEntry(MUSIC, Arrays.asList(music(Constant.FUNCTION_PLAY))));
		show("invokeFunc(launcher, music, play, track 3)", manager.invokeFunc(LAUNCHER, MUSIC, Constant.FUNCTION_PLAY, now, track));
	}
}
