/*
 * Holds a xiangqi position as 90 squares plus the list of played moves, and checks moves against
 * the rules. gen lists pseudo-legal moves by piece type. legal tries each one on a board copy and
 * keeps those that leave the mover's general safe. move and undo update the board and record the
 * captured piece so that undo can restore it. The side to move follows from the move count.
 */
package com.thor.chess;

import java.util.ArrayList;

/** Xiangqi rules and game record; pos = row * 9 + col, red = pieces 1..7, black = 9..15. */
public abstract class Engine {
	// step directions: 0-3 orthogonal, 4-7 diagonal
	static final int[] DR = {-1, 0, 1, 0, -1, -1, 1, 1}, DC = {0, 1, 0, -1, -1, 1, -1, 1};
	/**
	 * p & 7 gives the type: 1 general, 2 advisor, 3 elephant, 4 horse, 5 chariot, 6 cannon, 7
	 * soldier.
	 */
	final int[] b = new int[90];
	ArrayList<Integer> moves = new ArrayList<Integer>();
	final int dir;
	float secs = 1;
	boolean ai;
	/**
	 * volatile because AIEngine's search, running on another thread, reads it to stop.
	 */
	volatile boolean lock;

	public Engine(int dir) {
		this.dir = dir;
		// Black's layout fills squares 0-35 as piece + 8, and square 89 - i mirrors it for red, so
		// red starts on rows 6-9.
		String s = "543212345000000000060000060707070707"; // black rows 0-3
		for (int i = 0; i < 36; i++) {
			int p = s.charAt(i) - '0';
			if (p > 0) { b[i] = p + 8; b[89 - i] = p; }
		}
	}

	public int getDirection() { return dir; }
	public void setSearchSeconds(float s) { secs = s; }
	public void setAIPlayer(boolean ai) { this.ai = ai; }
	public boolean isAIPlayer() { return ai; }
	public void setLock(boolean lock) { this.lock = lock; }
	public boolean isLock() { return lock; }
	public int[] getBoard() { return b; }
	public void setBoard(int[] board) { System.arraycopy(board, 0, b, 0, 90); }
	public ArrayList<Integer> getListMoves() { return moves; }
	public void setListMoves(ArrayList<Integer> m) { moves = new ArrayList<Integer>(m); }
	public int get(int pos) { return b[pos]; }
	public boolean isRedTurn() { return moves.size() % 2 == 0; }
	/**
	 * With direction 1 the computer plays red, otherwise black.
	 */
	public boolean isComputerTurn() { return ai && isRedTurn() == (dir == 1); }
	public ArrayList<Integer> legalMoves() { return legal(b, isRedTurn()); }
	public boolean canMove(int from, int to) { return legalMoves().contains(from | to << 8); }
	public boolean inCheck(boolean red) { return attacked(b, red); }
	public boolean isLost() { return legalMoves().isEmpty(); }
	public int lastMove() { return moves.isEmpty() ? -1 : moves.get(moves.size() - 1); }

	public boolean move(int from, int to) {
		if (lock || !canMove(from, to)) return false;
		// Packed as from | to << 8 | captured << 16; for example, a move from 64 to an empty
		// square 55 is 64 | 55 << 8 = 14144.
		moves.add(from | to << 8 | b[to] << 16);
		b[to] = b[from];
		b[from] = 0;
		return true;
	}

	public boolean undo() {
		if (lock || moves.isEmpty()) return false;
		int m = moves.remove(moves.size() - 1), f = m & 255, t = m >> 8 & 255;
		b[f] = b[t];
		b[t] = m >> 16;
		return true;
	}

	public boolean isDraw() {
		// It is a draw only when generals, advisors and elephants (types 1-3) are all that remain,
		// so neither side has a piece that can cross the river.
		for (int p : b) if ((p & 7) > 3) return false;
		return true;
	}

	/** Legal moves of a side on (a copy of) board c. */
	static ArrayList<Integer> legal(int[] board, boolean red) {
		ArrayList<Integer> l = new ArrayList<Integer>();
		int[] o = new int[256], c = board.clone();
		for (int i = 0, n = gen(c, red, o, 0); i < n; i++) {
			int m = o[i], f = m & 255, t = m >> 8, p = c[f], q = c[t];
			c[t] = p;
			c[f] = 0;
			if (!attacked(c, red)) l.add(m);
			c[f] = p;
			c[t] = q;
		}
		return l;
	}

	/** Whether that side's general can be taken (facing generals included). */
	static boolean attacked(int[] b, boolean red) {
		int[] o = new int[256];
		// A side is in danger when any opposing pseudo-legal move lands on its general, 1 for red
		// or 9 for black.
		for (int i = gen(b, !red, o, 0); i-- > 0;) if (b[o[i] >> 8] == (red ? 1 : 9)) return true;
		return false;
	}

	static int add(int[] b, boolean red, int[] o, int n, int f, int r, int c) {
		if (r < 0 || r > 9 || c < 0 || c > 8) return n;
		int q = b[r * 9 + c];
		if (q != 0 && q < 8 == red) return n;
		o[n] = f | (r * 9 + c) << 8;
		return n + 1;
	}

	/** Pseudo-legal moves (from | to << 8) appended to o from n; returns new count. */
	static int gen(int[] b, boolean red, int[] o, int n) {
		for (int f = 0; f < 90; f++) {
			int p = b[f], t = p & 7, r = f / 9, c = f % 9;
			if (p == 0 || p < 8 != red) continue;
			for (int k = 0; k < 8; k++) {
				int dr = DR[k], dc = DC[k], y = r + dr, x = c + dc;
				boolean in = y >= 0 && y < 10 && x >= 0 && x < 9, pal = x > 2 && x < 6 && (red ? y > 6 : y < 3);
				if (k < 4) {
					// Soldiers step forward (up for red), and step sideways only once across the
					// river, on rows 0-4 for red and rows 5-9 for black.
					if (t == 1 && pal || t == 7 && (dr == (red ? -1 : 1) || dr == 0 && r < 5 == red)) n = add(b, red, o, n, f, y, x);
					if (t == 4 && in && b[y * 9 + x] == 0) {
						// With the leg square empty, the horse goes one more step forward and one
						// sideways: from row 7, column 1 moving up, the targets are row 5 column 0
						// and row 5 column 2.
						n = add(b, red, o, n, f, y + dr + dc, x + dc + dr);
						n = add(b, red, o, n, f, y + dr - dc, x + dc - dr);
					}
					if (t == 1 || t == 5 || t == 6) for (int s = 0; y >= 0 && y < 10 && x >= 0 && x < 9; y += dr, x += dc) {
						int q = b[y * 9 + x];
						// chariot until first piece; cannon: empty before screen, capture after; general: facing general
						if (t == 5 || t == 6 && q == 0 == (s == 0) || t == 1 && q == (p ^ 8)) n = add(b, red, o, n, f, y, x);
						// s counts the pieces passed: chariot and general stop at the first, and a
						// cannon stops at the second, so its only capture is the first piece
						// behind one screen.
						if (q != 0 && ++s > (t == 6 ? 1 : 0)) break;
					}
				} else if (t == 2 && pal) n = add(b, red, o, n, f, y, x);
				else if (t == 3 && in && b[y * 9 + x] == 0 && y + dr > 4 == red) n = add(b, red, o, n, f, y + dr, x + dc);
			}
		}
		return n;
	}
}
