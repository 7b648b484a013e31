/*
 * Checks the home screen's remaining buttons by the intents they start and by building the
 * activities those intents name. The guide opens the PDF viewer, and online play loads a WebView
 * or warns when offline. Rate starts both the store link and an info screen, and share goes
 * through a chooser to one app's package. nextActivity must be read before any other start changes
 * the list it pops from.
 */
package com.telvadex.cotuong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvadex.cotuong.activities.AppInfoActivity;
import com.telvadex.cotuong.activities.GameOnlineActivity;
import com.telvadex.cotuong.activities.YourPdfViewer;
import com.telvadex.cotuong.objects.StaticData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// The home screen's other buttons and the screens they open
public class ScreensTest extends AppTest {

	@Test
	public void guideOpensThePdfAndAMissingFileCloses() throws Exception {
		start();
		click(R.id.btnHuongDan);
		Intent intent = nextActivity();
		assertEquals(YourPdfViewer.class.getName(), intent.getComponent().getClassName());
		assertEquals("huongdanchoi.pdf", intent.getStringExtra(StaticData.FILE_NAME));
		// The same intent with the name of a file that does not exist: the viewer must toast that
		// name and finish.
		YourPdfViewer viewer = Robolectric.buildActivity(YourPdfViewer.class, intent.putExtra(StaticData.FILE_NAME, "khongco.pdf")).setup().get();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("khongco.pdf"));
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void onlinePlayLoadsTheServerOrSaysOffline() throws Exception {
		start();
		click(R.id.btnChoiTrucTuyen);
		Intent intent = nextActivity();
		GameOnlineActivity online = Robolectric.buildActivity(GameOnlineActivity.class, intent).setup().get();
		WebView web = (WebView) content(online);
		assertEquals("http://localhost:8080/", shadowOf(web).getLastLoadedUrl());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the second build of the activity see no connection, so it
		// shows string_no_network instead of loading.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(GameOnlineActivity.class, intent).setup();
		assertEquals(online.getString(R.string.string_no_network), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/**
	 * The first child of the content frame, which is the root view the activity set as its
	 * content.
	 */
	private static View content(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void rateOpensTheStoreThenTheAppInfo() throws Exception {
		start();
		// One tap starts two activities: the store link and then AppInfoActivity. As a result, the
		// first nextActivity call returns the info screen.
		click(R.id.rate);
		Intent info = nextActivity(); // the newest first
		assertEquals("market://details?id=com.telvadex.cotuong", nextActivity().getDataString());
		assertEquals(AppInfoActivity.class.getName(), info.getComponent().getClassName());
		AppInfoActivity activity = Robolectric.buildActivity(AppInfoActivity.class, info).setup().get();
		// The info screen's text must include the app's name.
		assertTrue(((TextView) content(activity)).getText().toString().contains("Cờ Tướng"));
	}

	@Test
	public void shareGoesToFacebookOrSaysItIsMissing() throws Exception {
		start();
		click(R.id.share_facebook);
		// No activity resolves a plain-text send yet, so the first tap takes the missing-app
		// branch.
		assertEquals("Không tìm thấy ứng dụng Facebook.", ShadowToast.getTextOfLatestToast());
		ResolveInfo facebook = new ResolveInfo();
		facebook.activityInfo = new ActivityInfo();
		facebook.activityInfo.packageName = "com.facebook.katana";
		facebook.activityInfo.name = "com.facebook.composer.shareintent.ImplicitShareIntentHandler";
		// After registering a handler for ACTION_SEND of text/plain, the second tap must start a
		// chooser whose inner intent names that package and carries text.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);
		click(R.id.share_facebook);
		Intent chooser = nextActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.facebook.katana", share.getPackage());
		assertNotNull(share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
