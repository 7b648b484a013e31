package com.telvadex.cotuong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.telvadex.cotuong.activities.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

// Starts the app as the launcher does; AsyncTasks run in line, their results on the main looper
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected MainActivity main;

	@Before
	public void resetAds() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MyAdmobController.mInterstitialAd = null;
		MyAdmobController.releaseQc_Callbacks();
	}

	protected MainActivity start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.telvadex.cotuong");
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		main = (MainActivity) Robolectric.buildActivity(launcher, intent).setup().get();
		idle(100);
		return main;
	}

	protected static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	// a tap, then the ad gate, the delays and the slide have their time
	protected void click(int id) {
		main.findViewById(id).performClick();
		idle(1500);
	}

	protected Intent nextActivity() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
