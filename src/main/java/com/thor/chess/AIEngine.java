package com.thor.chess;

import java.util.ArrayList;

/** Computer opponent: iterative-deepening alpha-beta with quiescence on its own board copy. */
public class AIEngine extends Engine {
	static final int MATE = 30000, INF = 32000;
	static final int[] V = {0, 0, 200, 200, 450, 1000, 480, 100}; // by piece type
	int[] s;
	final int[][] buf = new int[128][256]; // move list per ply
	int[] hist;
	long end;
	int it, nodes;
	boolean stop;

	public AIEngine(int dir) {
		super(dir);
	}

	public int search() {
		s = b.clone();
		hist = new int[1 << 16];
		boolean red = isRedTurn();
		ArrayList<Integer> l = legal(s, red);
		int n = l.size(), best = -1;
		int[] r = new int[n];
		for (int i = 0; i < n; i++) r[i] = key(l.get(i));
		for (int i = 0; i < n; i++) pick(r, i, n);
		end = System.currentTimeMillis() + (long) (secs * 1000);
		stop = false;
		for (it = 1; n > 0 && it < 64 && !stop; it++) {
			int a = -INF, bi = 0;
			for (int i = 0; i < n && !stop; i++) {
				int v = -child(r[i], it - 1, -INF, -a, 1, !red);
				if (v > a && !stop) { a = v; bi = i; }
			}
			if (stop) break;
			int m = r[bi]; // best first next time
			System.arraycopy(r, 0, r, 1, bi);
			r[0] = m;
			best = m & 0xFFFF;
			if (a > MATE - 64 || n == 1) break;
		}
		return lock ? -1 : best;
	}

	/** Move with order key in the high bits: captures by MVV/LVA, then history. */
	int key(int m) {
		int q = s[m >> 8 & 255];
		return m | (q == 0 ? Math.min(hist[m], 4095) : V[q & 7] * 16 - (s[m & 255] & 7) + 4096) << 16;
	}

	/** Selection step: bring the highest-keyed move to i. */
	static void pick(int[] o, int i, int n) {
		for (int j = i + 1; j < n; j++) if (o[j] > o[i]) { int t = o[i]; o[i] = o[j]; o[j] = t; }
	}

	int child(int m, int d, int a, int be, int ply, boolean red) {
		int f = m & 255, t = m >> 8 & 255, p = s[f], q = s[t];
		s[t] = p;
		s[f] = 0;
		int v = ab(d, a, be, ply, red);
		s[f] = p;
		s[t] = q;
		return v;
	}

	int ab(int d, int a, int be, int ply, boolean red) {
		if ((++nodes & 1023) == 0 && (lock || it > 1 && System.currentTimeMillis() > end)) stop = true;
		if (stop) return 0;
		int[] o = buf[ply];
		int n = gen(s, red, o, 0);
		if (n == 0) return ply - MATE; // no move: lost
		for (int i = 0; i < n; i++) {
			if ((s[o[i] >> 8] & 7) == 1) return MATE - ply; // general can be taken
			o[i] = key(o[i]);
		}
		if (d <= 0) { // quiescence: stand pat, then captures only
			int e = eval(red);
			if (e >= be) return be;
			if (e > a) a = e;
		}
		for (int i = 0; i < n; i++) {
			pick(o, i, n);
			if (d <= 0 && o[i] < 4096 << 16 || ply > 120) break;
			int v = -child(o[i], d - 1, -be, -a, ply + 1, !red);
			if (stop) return 0;
			if (v >= be) {
				if (s[o[i] >> 8 & 255] == 0) hist[o[i] & 0xFFFF] += d * d;
				return be;
			}
			if (v > a) a = v;
		}
		return a;
	}

	/** Material plus position bonuses, for the side to move. */
	int eval(boolean red) {
		int e = 0;
		for (int i = 0; i < 90; i++) {
			int p = s[i], t = p & 7, r = i / 9, w = p < 8 ? 9 - r : r, cc = 4 - Math.abs(i % 9 - 4);
			if (p == 0) continue;
			int v = V[t] + (t == 7 && w > 4 ? 90 + 15 * cc - (w > 8 ? 80 : 0) : 0) + (t == 4 ? 12 * cc + 10 * Math.min(w, 6) : 0)
					+ (t == 6 && cc == 4 ? 30 : 0) + (t == 5 ? 5 * cc : 0);
			e += p < 8 == red ? v : -v;
		}
		return e;
	}
}
