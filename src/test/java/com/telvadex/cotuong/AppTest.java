/*
 * Base for the app's Robolectric tests: each test resets the ad controller's static state, starts
 * the launcher activity and drives the UI with view clicks, synthetic board touches and advances
 * of the main looper's clock. Calls must come in order: start fills main and controller, and play
 * (which calls start when main is null) then fills board. Only after that can tap, move and button
 * work, since all three read board. nextActivity reads the intents the app started, so tests can
 * build the screens they lead to.
 */
package com.telvadex.cotuong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telvadex.cotuong.activities.MainActivity;
import com.thor.chess.ChessLayout;
import com.thor.chess.Engine;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

// Starts the app as the launcher does; AsyncTasks run in line, their results on the main looper
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected MainActivity main;
	protected ChessLayout board;
	protected ActivityController<? extends Activity> controller;

	@Before
	public void resetAds() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The controller's fields are static and outlive a test, so clearing them keeps an ad or a
		// callback left by one test from changing the next.
		MyAdmobController.mInterstitialAd = null;
		MyAdmobController.releaseQc_Callbacks();
	}

	protected MainActivity start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.telvadex.cotuong");
		// The class is taken from the manifest's launch intent rather than named, and it must turn
		// out to be a MainActivity for the cast below.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start, resume and visible, so its views are
		// laid out before any test touches them.
		controller = Robolectric.buildActivity(launcher, intent).setup();
		main = (MainActivity) controller.get();
		idle(100);
		return main;
	}

	/**
	 * Runs every main-looper task due within ms of simulated time; no real time passes, unlike
	 * work that runs inline on the test thread.
	 */
	protected static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	// a tap, then the ad gate, the delays and the slide have their time
	protected void click(int id) {
		main.findViewById(id).performClick();
		// The 1500 ms give the ad gate, the delays and the slide time to finish (see the comment
		// above).
		idle(1500);
	}

	protected Engine play(int buttonId) throws Exception {
		if (main == null)
			start();
		click(buttonId);
		board = (ChessLayout) main.findViewById(R.id.gameLayout);
		return board.getEngine();
	}

	private void tap(int pos) {
		// Touches go to the board layout's second child, the view that is measured here.
		View v = board.getChildAt(1);
		// Cell size c is the smaller of width/9 and height/10; the 9 by 10 intersections span 8c
		// by 9c, centred in the view. With direction 1 the board is drawn turned, so pos maps to
		// 89 - pos. For example, pos 64 with direction 0 is column 1, row 7, tapped at the left
		// margin plus c and the top margin plus 7c.
		float c = Math.min(v.getWidth() / 9f, v.getHeight() / 10f);
		int d = board.getEngine().getDirection() == 1 ? 89 - pos : pos;
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (v.getWidth() - 8 * c) / 2 + c * (d % 9), (v.getHeight() - 9 * c) / 2 + c * (d / 9), 0));
	}

	/**
	 * The first tap selects and the second drops; the 100 ms let anything the move posted to the
	 * looper run.
	 */
	protected void move(int from, int to) {
		tap(from);
		tap(to);
		idle(100);
	}

	// Đi lại, Đổi bên, Chế độ, Menu, Quay lại, sound
	protected void button(int index) {
		((ViewGroup) board.getChildAt(3)).getChildAt(index).performClick();
		idle(1500);
	}

	/**
	 * Takes and removes the next intent started through the application, or gives null when none
	 * is left.
	 */
	protected Intent nextActivity() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
