/*
 * Checks the engine's move rules, check, end states, restore from serialized data and the
 * computer's search on hand-set positions. pos builds a 90-square board, row by row with 9 per
 * row, and installs it with setBoard. Moves come packed with the from square in the low byte and
 * the to square above it, so m & 255 and m >> 8 unpack them. The search tests time it in real
 * milliseconds.
 */
package com.thor.chess;

import static org.junit.Assert.*;

import java.io.*;
import java.util.*;
import org.junit.*;

public class EngineTest {
	/** Position from pos, piece pairs */
	static Engine pos(Engine e, int... pp) {
		int[] b = new int[90];
		// pp alternates square and piece code, so an odd count throws on pp[i + 1]; squares not
		// named stay 0.
		for (int i = 0; i < pp.length; i += 2) b[pp[i]] = pp[i + 1];
		e.setBoard(b);
		return e;
	}

	/**
	 * Direction 0 and a PersonEngine, so no search is involved.
	 */
	static Engine pos(int... pp) { return pos(new PersonEngine(0), pp); }

	@Test public void blocking() {
		Engine e = pos(40, 4, 83, 3, 47, 3, 81, 6, 0, 13, 45, 15, 50, 7, 44, 7, 86, 1, 66, 2);
		assertTrue(e.canMove(40, 21)); // horse
		// getBoard gives the live array, so writing into it changes the position without another
		// setBoard.
		e.getBoard()[31] = 12;
		assertFalse(e.canMove(40, 21));
		assertTrue(e.canMove(40, 59));
		assertTrue(e.canMove(83, 67)); // elephant
		e.getBoard()[75] = 7;
		assertFalse(e.canMove(83, 67));
		assertFalse(e.canMove(47, 27)); // river
		assertTrue(e.canMove(47, 67));
		// Column 0 holds 45 between 81 and 0: one piece between allows the capture at 0, none
		// stops 81 to 45, and a second at 27 stops it again.
		assertTrue(e.canMove(81, 0)); // cannon
		assertFalse(e.canMove(81, 45));
		e.getBoard()[27] = 7;
		assertFalse(e.canMove(81, 0));
		assertFalse(e.canMove(50, 51)); // soldier
		assertFalse(e.canMove(50, 59));
		assertTrue(e.canMove(50, 41));
		assertTrue(e.canMove(44, 43));
		assertFalse(e.canMove(86, 87)); // palace
		assertTrue(e.canMove(86, 85));
		assertFalse(e.canMove(66, 74));
	}

	@Test public void generalsAndCheck() {
		Engine e = pos(85, 1, 4, 9, 40, 5);
		assertFalse(e.canMove(40, 41)); // would face
		assertTrue(e.canMove(40, 31));
		e = pos(84, 1, 4, 9, 72, 5, 30, 13);
		assertTrue(e.inCheck(true));
		assertFalse(e.canMove(84, 85));
		// Each legal move must leave red out of check, and undo restores the position before the
		// next move is tried.
		for (int m : e.legalMoves()) {
			assertTrue(e.move(m & 255, m >> 8));
			assertFalse(e.inCheck(true));
			assertTrue(e.undo());
		}
		// Only one move remains, 72 to 75, packed as 72 | 75 << 8.
		assertEquals(Arrays.asList(72 | 75 << 8), e.legalMoves());
	}

	@Test public void lostAndDraw() {
		Engine e = pos(85, 1, 5, 9, 89, 13, 80, 13);
		assertTrue(e.inCheck(true));
		assertTrue(e.isLost());
		e.getBoard()[80] = 0;
		assertFalse(e.isLost());
		// isLost also holds with no check when red has no legal move.
		e = pos(86, 1, 4, 9, 72, 13); // stalemate
		assertFalse(e.inCheck(true));
		assertTrue(e.isLost());
		e = pos(4, 9, 3, 10, 2, 11, 85, 1, 86, 2, 87, 3);
		assertTrue(e.isDraw());
		// isDraw holds for this set of pieces and fails once code 12 is added at 50.
		e.getBoard()[50] = 12;
		assertFalse(e.isDraw());
	}

	@SuppressWarnings("unchecked")
	@Test public void saveRestore() throws Exception {
		Engine e = new PersonEngine(0);
		assertTrue(e.move(64, 67) && e.move(1, 20) && e.move(67, 31));
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		// Board and move list go through Java serialization, and the restored engine must see
		// black to move after three moves.
		new ObjectOutputStream(o).writeObject(new Object[] {e.getBoard(), e.getListMoves()});
		Object[] a = (Object[]) new ObjectInputStream(new ByteArrayInputStream(o.toByteArray())).readObject();
		Engine f = new PersonEngine(0);
		f.setListMoves((ArrayList<Integer>) a[1]);
		f.setBoard((int[]) a[0]);
		assertArrayEquals(e.getBoard(), f.getBoard());
		assertFalse(f.isRedTurn());
		// Undo must put back the piece that 67 to 31 captured.
		assertTrue(f.undo());
		assertEquals(15, f.get(31));
	}

	/**
	 * Searches for 0.5 s, which must finish under 2 s of real time and leave the board exactly as
	 * it was; the move comes back packed.
	 */
	static int ai(Engine e) {
		int[] b = e.getBoard().clone();
		e.setSearchSeconds(.5f);
		long t = System.currentTimeMillis();
		int m = ((AIEngine) e).search();
		assertTrue(System.currentTimeMillis() - t < 2000);
		assertArrayEquals(b, e.getBoard());
		return m;
	}

	@Test public void ai() {
		Engine e = pos(new AIEngine(1), 4, 9, 84, 1, 80, 5, 9, 5);
		int m = ai(e);
		assertTrue(e.move(m & 255, m >> 8));
		assertTrue(e.isLost()); // mate in one
		e = pos(new AIEngine(1), 4, 9, 84, 1, 81, 5, 9, 13, 50, 7);
		assertEquals(81 | 9 << 8, ai(e)); // free chariot
	}
}
