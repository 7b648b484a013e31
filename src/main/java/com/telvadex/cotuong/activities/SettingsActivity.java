/*
 * Binds the settings screen to the stored config: one radio group for level, one for opponent, and
 * a sound checkbox. Each widget is first set from the stored value and only then given a listener,
 * so later changes are written straight back through ChessApplication.setConfig.
 */
package com.telvadex.cotuong.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telvadex.cotuong.R;
import com.telvadex.cotuong.application.ChessApplication;

// Level, opponent and sound; each choice is kept at once
public class SettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);
		// Level buttons map to stored values from 13 up, opponent buttons from 11 up.
		bindGroup(R.id.level, "level", 13, ChessApplication.getConfigLevel());
		bindGroup(R.id.doithu, "doithu", 11, ChessApplication.getConfigDoiThu());
		CheckBox cbSound = findViewById(R.id.sound);
		cbSound.setChecked(ChessApplication.getConfigSound());
		cbSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ChessApplication.setConfig("sound", isChecked ? 1 : 0);
			}
		});
	}

	// the group's n-th button stores first + n
	private void bindGroup(int groupId, final String key, final int first, int value) {
		RadioGroup group = findViewById(groupId);
		((RadioButton) group.getChildAt(value - first)).setChecked(true);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				ChessApplication.setConfig(key, first + group.indexOfChild(group.findViewById(checkedId)));
			}
		});
	}
}
