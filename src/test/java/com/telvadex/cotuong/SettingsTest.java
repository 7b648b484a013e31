/*
 * Opens the settings screen from the home screen, switches level13 to level14 and turns the sound
 * off, then starts a computer game from the same home activity. Because AsyncTasks run on the test
 * thread, the computer's reply costs real time, so the clock is read around the move.
 */
package com.telvadex.cotuong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.telvadex.cotuong.activities.SettingsActivity;
import com.thor.chess.Engine;

import org.junit.Test;
import org.robolectric.Robolectric;

// Choices made on the settings screen: the next game's search time and the board's sound follow them
public class SettingsTest extends AppTest {

	@Test
	public void theNextGameFollowsTheChosenLevelAndSound() throws Exception {
		start();
		click(R.id.btnCatDat);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, nextActivity()).setup().get();
		assertTrue(((RadioButton) settings.findViewById(R.id.level13)).isChecked());
		settings.findViewById(R.id.level14).performClick();
		settings.findViewById(R.id.sound).performClick();
		// The pause and resume come before play, so the home activity goes through onResume after
		// the settings changed.
		controller.pause().resume();
		Engine engine = play(R.id.btnChoiVSMay);
		assertEquals("Âm: tắt", ((Button) ((ViewGroup) board.getChildAt(3)).getChildAt(5)).getText());
		long t = System.currentTimeMillis();
		move(64, 67);
		t = System.currentTimeMillis() - t;
		assertEquals(2, engine.getListMoves().size());
		// A reply between 2.4 and 5 s of real time shows level14 searches longer than the under-2
		// s reply BoardTest checks at the starting level.
		assertTrue(t > 2400 && t < 5000);
	}
}
