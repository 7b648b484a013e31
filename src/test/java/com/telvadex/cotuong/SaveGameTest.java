/*
 * Saves a two-player game by name through the in-game menu and follows that save into three
 * places: the result dialog, a file named save_ plus the name in the app's files directory, and
 * the database rows. It then opens a saved game from the list and deletes saves one at a time in
 * edit mode, then all at once. save must run after play, since it calls main.onSettings on the
 * game's activity.
 */
package com.telvadex.cotuong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.telvadex.cotuong.databases.MyDatabase;
import com.thor.chess.Engine;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

// Save by name from the in-game menu, the list, opening and deleting saved games
public class SaveGameTest extends AppTest {
	/**
	 * One move, so that a saved game differs from the opening and shows a side to move.
	 */
	private void playTwoPlayers() throws Exception {
		play(R.id.btnChoi2Nguoi);
		move(64, 67);
	}

	/**
	 * Opens the menu, taps save, types the name and confirms. It returns the dialog message, which
	 * tells success from failure.
	 */
	private String save(String name) {
		main.onSettings();
		idle(1500);
		click(R.id.btn_luuvanco);
		((EditText) main.findViewById(R.id.layout_save_game_et)).setText(name);
		click(R.id.btn_save_game);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private ListView openList() {
		click(R.id.btn_xemlai);
		return (ListView) main.findViewById(R.id.listSaveGame);
	}

	@Test
	public void savesANameAndRefusesAnEmptyOrTakenOne() throws Exception {
		playTwoPlayers();
		assertEquals(main.getString(R.string.string_save_game_success), save("ván một"));
		assertTrue(new File(main.getFilesDir(), "save_ván một").exists());
		// A second save under a taken name fails, and so does a name made only of spaces. Of the
		// three tries, only the first reaches the database.
		assertEquals(main.getString(R.string.string_save_game_fail), save("ván một"));
		assertEquals(main.getString(R.string.string_save_game_fail), save("  "));
		assertEquals(1, new MyDatabase(main).getListGameObject().size());
	}

	@Test
	public void aSavedGameOpensOnTheBoard() throws Exception {
		playTwoPlayers();
		int[] saved = board.getEngine().getBoard().clone();
		save("ván một");
		// This move is made on the engine after saving, so opening the save must bring back the
		// earlier board.
		board.getEngine().move(1, 20);
		ListView list = openList();
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		idle(1500);
		Engine engine = board.getEngine();
		assertArrayEquals(saved, engine.getBoard());
		// After one red move it is black's turn, and the save must restore that turn as well as
		// the two-player mode.
		assertFalse(engine.isRedTurn());
		assertFalse(engine.isAIPlayer());
	}

	@Test
	public void deletesOneInEditModeThenAll() throws Exception {
		playTwoPlayers();
		save("ván một");
		save("ván hai");
		ListView list = openList();
		click(R.id.save_game_list_btn_edit);
		// The row is taken from the adapter at position 0; its delete control must remove the row,
		// its database entry and one save_ file together.
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_delete).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, new MyDatabase(main).getListGameObject().size());
		assertEquals(1, main.getFilesDir().list((dir, name) -> name.startsWith("save_")).length);
		// Delete all must then empty the list, the table and the save_ files.
		click(R.id.save_game_list_btn_delete_all);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, new MyDatabase(main).getListGameObject().size());
		assertEquals(0, main.getFilesDir().list((dir, name) -> name.startsWith("save_")).length);
	}
}
