/*
 * Plays whole games through the UI and checks them through the engine held by the board layout.
 * The games cover the computer's reply time, a mate from a written-in position, the undo limit,
 * the move clock, switching mode and sides, resuming after back, and the order in which back
 * closes things. Squares are numbered 0 to 89 row by row, 9 per row, as AppTest.tap draws them.
 */
package com.telvadex.cotuong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.telvadex.cotuong.objects.StateGame;
import com.telvadex.cotuong.utils.FileSupport;
import com.thor.chess.Engine;
import com.thor.chess.PersonEngine;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

// Games on the board, played by taps and its buttons, from MainActivity's buttons
public class BoardTest extends AppTest {
	/**
	 * The message text of the most recent alert dialog, which is where the result of a game is
	 * shown.
	 */
	private String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void theComputerAnswersWithinItsTime() throws Exception {
		Engine engine = play(R.id.btnChoiVSMay);
		long t = System.currentTimeMillis();
		// From square 64 (row 7, column 1) to 67 (row 7, column 4).
		move(64, 67);
		assertTrue(System.currentTimeMillis() - t < 2000);
		// Two entries: the player's move and the computer's reply. lastMove keeps the target
		// square in bits 8 to 15, and the value there must be above 8.
		assertEquals(2, engine.getListMoves().size());
		assertTrue(engine.get(engine.lastMove() >> 8 & 0xff) > 8);
	}

	@Test
	public void twoPlayersPlayToAMateReportedAsAWin() throws Exception {
		// a resumed position: red's chariot mates on the top rank
		int[] b = new int[90];
		b[4] = 9;
		b[17] = 5;
		b[45] = 5;
		b[84] = 1;
		Engine seed = new PersonEngine(0);
		seed.setBoard(b);
		seed.setListMoves(new ArrayList<Integer>());
		// The state is written to current_path before play, so the two-player game must open on
		// this four-piece position rather than the starting one.
		FileSupport.writeToFile(new StateGame(seed), org.robolectric.RuntimeEnvironment.getApplication(), "current_path");
		Engine engine = play(R.id.btnChoi2Nguoi);
		// This goes up column 0, from row 5 to row 0.
		move(45, 0);
		assertTrue(engine.isLost());
		assertEquals(main.getString(R.string.string_player_win), dialog());
	}

	@Test
	public void undoTakesBackAPairUpToThreeTimes() throws Exception {
		Engine engine = play(R.id.btnChoiVSMay);
		for (int i = 0; i < 3; i++) {
			move(64, 67);
			button(0);
			assertEquals(0, engine.getListMoves().size());
		}
		move(64, 67);
		button(0);
		assertEquals(2, engine.getListMoves().size());
		assertEquals("Không thể đi lại", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMoveClockRunningOutLoses() throws Exception {
		play(R.id.btnChoiVSMay);
		// Adding the 1.5 s that play already idled, no dialog has appeared by 300.5 s of looper
		// time. A lost-game message appears by 302.5 s.
		idle(299000);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
		idle(2000);
		assertTrue(Arrays.asList(main.getResources().getStringArray(R.array.array_player_lost)).contains(dialog()));
	}

	@Test
	public void modeKeepsThePositionAndSwapTurnsTheBoard() throws Exception {
		Engine engine = play(R.id.btnChoiVSMay);
		move(64, 67);
		// getBoard gives the live array, as EngineTest shows, so it is cloned before the mode
		// change can alter it.
		int[] position = engine.getBoard().clone();
		// Button 2 (mode) puts a new engine on the board; it must not be a computer player and
		// must keep the same squares.
		button(2);
		Engine person = board.getEngine();
		assertFalse(person.isAIPlayer());
		assertArrayEquals(position, person.getBoard());
	}

	@Test
	public void swapStartsAgainWithTheComputerOnRedMovingFirst() throws Exception {
		play(R.id.btnChoiVSMay);
		move(64, 67);
		// After button 1, direction 1 and one move in the list show the computer has moved first
		// with the turned board. It is then the player's turn.
		button(1);
		Engine engine = board.getEngine();
		assertEquals(1, engine.getDirection());
		assertEquals(1, engine.getListMoves().size());
		assertFalse(engine.isComputerTurn());
		button(2); // a mode tap this soon after is ignored
		// The engine is the same object and is not locked, so the tap changed nothing and left
		// input open.
		assertEquals(engine, board.getEngine());
		assertFalse(engine.isLock());
	}

	@Test
	public void backKeepsTheGameAndTheNextStartResumesIt() throws Exception {
		Engine engine = play(R.id.btnChoiVSMay);
		move(64, 67);
		// Five seconds let red's clock run, so its total is worth comparing after the resume.
		idle(5000);
		int[] position = engine.getBoard().clone();
		int red = board.getTotalTimerUser1();
		button(4);
		assertEquals(View.GONE, board.getVisibility());
		// With main cleared, play calls start again and builds a new activity, which must restore
		// the board, both moves and red's clock from the kept game.
		main = null;
		Engine resumed = play(R.id.btnChoiVSMay);
		assertArrayEquals(position, resumed.getBoard());
		assertEquals(2, resumed.getListMoves().size());
		assertEquals(red, board.getTotalTimerUser1());
	}

	@Test
	public void backClosesTheMenuThenTheBoardThenExitsOnTheSecondPress() throws Exception {
		play(R.id.btnChoi2Nguoi);
		// Button 3 opens the menu, which btn_thoat then closes. Back presses then close the
		// reopened menu, then the board, then show a toast, and finally finish the activity.
		button(3);
		View menu = main.findViewById(R.id.settingLayout);
		assertEquals(View.VISIBLE, menu.getVisibility());
		click(R.id.btn_thoat);
		assertEquals(View.GONE, menu.getVisibility());
		button(3);
		main.onBackPressed();
		idle(1500);
		assertEquals(View.GONE, menu.getVisibility());
		main.onBackPressed();
		idle(1500);
		assertEquals(View.GONE, board.getVisibility());
		main.onBackPressed();
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
