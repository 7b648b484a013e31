/*
 * Shows the app name and the installed version name in a padded TextView built in code, with no
 * layout file.
 */
package com.telvadex.cotuong.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.telvadex.cotuong.R;

// The app's name and version
public class AppInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setTextSize(20);
		tv.setPadding(40, 40, 40, 40);
		// Stays empty if the package lookup throws, so the version line then shows the label
		// alone.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		tv.setText(getString(R.string.app_name) + "\nPhiên bản " + version);
		setContentView(tv);
	}
}
