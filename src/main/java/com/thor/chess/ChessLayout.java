/*
 * Builds the game screen in code as a vertical stack (a clock line, the canvas board, a second
 * clock line and six buttons) and runs one game on a given Engine. startGame resets the clocks and
 * starts a one-second tick. The tick adds time to the side to move and counts its per-move
 * allowance down; reaching zero loses the game for that side. Board touches and AI results both go
 * through play(), which moves, plays a sound, resets the countdown, checks for an end and, when
 * the computer is to move, starts think() as a background task. finishGame stops the tick and any
 * pending search.
 */
package com.thor.chess;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvadex.cotuong.SoundController;

// Man choi: dong ho ben tren, ban co, dong ho ben duoi, hang nut
public class ChessLayout extends LinearLayout {

	// ten quan theo ma 1..15 (ma 8 khong dung)
	private static final String NAMES = "帥仕相傌俥炮兵 將士象馬車砲卒";

	/**
	 * Takebacks used; undo() refuses once this reaches 3.
	 */
	public int countUndo;
	private IChessEventListener lis;
	private Engine eng;
	private AsyncTask<Void, Void, Integer> task; // may dang nghi
	private boolean sound = true, over;
	/**
	 * sel is the selected square or -1. t1 and t2 are red's and black's total seconds. delta is
	 * the per-move allowance, and left is what remains of it for the side to move.
	 */
	private int sel = -1, t1, t2, delta = 300, left = 300;
	private final TextView top, bot;
	private Button snd;
	private final Board board;
	private final Handler h = new Handler();
	// moi giay: cong thoi gian ben dang di, dem nguoc
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (eng.isRedTurn()) {
				t1++;
			} else {
				t2++;
			}
			left--;
			show();
			if (left <= 0) {
				end(false);
			} else {
				h.postDelayed(this, 1000);
			}
		}
	};

	public ChessLayout(Context c, AttributeSet a) {
		super(c, a);
		setOrientation(VERTICAL);
		top = clock(c);
		board = new Board(c);
		board.setBackgroundColor(0xFFDEB887);
		// Height 0 with weight 1 lets the board take all the height left after the clocks and the
		// button row.
		addView(board, new LayoutParams(-1, 0, 1));
		bot = clock(c);
		final LinearLayout row = new LinearLayout(c);
		OnClickListener l = new OnClickListener() {
			@Override
			public void onClick(View v) {
				click(row.indexOfChild(v));
			}
		};
		// nut cuoi cung la nut am thanh
		for (String s : new String[] { "Đi lại", "Đổi bên", "Chế độ", "Menu", "Quay lại", "" }) {
			snd = new Button(c);
			snd.setText(s);
			snd.setAllCaps(false);
			snd.setTextSize(11);
			snd.setOnClickListener(l);
			row.addView(snd, new LayoutParams(0, -2, 1));
		}
		addView(row);
		setEnableSound(true);
	}

	private TextView clock(Context c) {
		TextView t = new TextView(c);
		t.setGravity(Gravity.CENTER);
		t.setTextSize(16);
		addView(t);
		return t;
	}

	private void click(int i) {
		if (i == 5) {
			setEnableSound(!sound);
		} else if (i == 0) {
			undo();
		} else if (lis != null && (eng != null || i > 2)) {
			if (i == 1) {
				lis.onSwap();
			} else if (i == 2) {
				lis.onChangePlayerType();
			} else if (i == 3) {
				lis.onSettings();
			} else {
				lis.onReturn(true);
			}
		}
	}

	public void setChessListener(IChessEventListener l) {
		lis = l;
	}

	public void setEnableSound(boolean b) {
		sound = b;
		snd.setText(b ? "Âm: bật" : "Âm: tắt");
	}

	public void stopSound() {
		SoundController.stopSound();
	}

	public Engine getEngine() {
		return eng;
	}

	public int getTotalTimerUser1() {
		return t1;
	}

	public int getTotalTimerUser2() {
		return t2;
	}

	public int getDelta() {
		return delta;
	}

	public void resetDelta(int d) {
		delta = d > 0 ? d : 300;
		left = delta;
		show();
	}

	public void stopTimer() {
		h.removeCallbacks(tick);
	}

	public void startGame(Engine e, int time1, int time2) {
		if (eng != null && lis != null) {
			lis.onRenew();
		}
		finishGame();
		eng = e;
		over = false;
		sel = -1;
		t1 = Math.max(time1, 0);
		t2 = Math.max(time2, 0);
		left = delta;
		show();
		// The first tick comes a second later. finishGame above removed any earlier tick, so only
		// one tick chain runs.
		h.postDelayed(tick, 1000);
		// A restored position may already be over; otherwise the side to move is either handed to
		// the computer or announced to the listener as ready.
		if (!checkEnd()) {
			if (e.isComputerTurn()) {
				think();
			} else if (lis != null) {
				lis.onReady();
			}
		}
	}

	// dung van dang choi: dong ho, may nghi
	public void finishGame() {
		over = true;
		stopTimer();
		if (task != null) {
			// Cancelling and clearing task makes the old search's onPostExecute ignore its result,
			// since it checks task == this.
			task.cancel(true);
		}
		task = null;
		board.invalidate();
	}

	// bo han van co
	public void onGameOver() {
		finishGame();
		eng = null;
		show();
	}

	private void show() {
		// Red's clock sits at the bottom when direction is 0 and at the top when it is 1, matching
		// the board rotation.
		top.setText(line(eng != null && eng.getDirection() == 1));
		bot.setText(line(eng == null || eng.getDirection() == 0));
	}

	// ten ben, tong thoi gian, dem nguoc
	private String line(boolean red) {
		if (eng == null) {
			return "";
		}
		int t = red ? t1 : t2;
		// Example: red with t1 = 125 and 17 seconds left shows "Đỏ  2:05  17s"; the side not
		// moving shows the full delta.
		return String.format("%s  %d:%02d  %ds", red ? "Đỏ" : "Đen", t / 60, t % 60,
				eng.isRedTurn() == red ? left : delta);
	}

	// ben dang di het nuoc: thua; hoac hoa
	private boolean checkEnd() {
		// isLost covers both checkmate and stalemate, since it only tests for an empty legal move
		// list.
		boolean lost = eng.isLost(), draw = !lost && eng.isDraw();
		if (lost || draw) {
			end(draw);
		}
		return lost || draw;
	}

	// ben dang di thua (het nuoc / het gio) hoac hoa
	private void end(boolean draw) {
		// Captured before finishGame. The side to move is the loser, so against the computer the
		// user wins exactly when the computer is to move; without AI, a decided game always
		// reports onYouWin.
		boolean win = !eng.isAIPlayer() || eng.isComputerTurn();
		finishGame();
		if (lis != null) {
			if (draw) {
				lis.showDraw();
			} else if (win) {
				lis.onYouWin();
			} else {
				lis.onYouLost();
			}
			lis.onFinish();
		}
	}

	private void play(int from, int to) {
		sel = -1;
		board.invalidate();
		if (!eng.move(from, to)) {
			return;
		}
		if (sound) {
			SoundController.playSoundFromAsset(getContext(), "move.mp3");
		}
		left = delta;
		show();
		if (!checkEnd() && eng.isComputerTurn()) {
			think();
		}
	}

	private void think() {
		// The engine is captured so the search runs on the game that started it, even if eng is
		// replaced meanwhile.
		final Engine e = eng;
		task = new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... v) {
				return ((AIEngine) e).search();
			}

			@Override
			protected void onPostExecute(Integer r) {
				// task con la this: cung van, chua ket thuc
				if (task == this) {
					task = null;
					// search returns -1 when locked or when there is no move. Otherwise the low
					// byte of the result is the from square and the next byte is the to square.
					if (!e.isLock() && r >= 0) {
						play(r & 255, r >> 8 & 255);
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void undo() {
		Engine e = eng;
		// Against the computer two plies are taken back so the user is to move again; that needs
		// at least two recorded moves and the user's turn.
		boolean ai = e != null && e.isAIPlayer();
		if (e == null || countUndo >= 3 || task != null || over || e.isLock()
				|| e.getListMoves().size() < (ai ? 2 : 1) || ai && e.isComputerTurn()) {
			Toast.makeText(getContext(), "Không thể đi lại", Toast.LENGTH_SHORT).show();
			return;
		}
		e.undo();
		if (ai) {
			e.undo();
		}
		countUndo++;
		sel = -1;
		left = delta;
		show();
		board.invalidate();
	}

	// ban co ve bang Canvas
	private class Board extends View {
		private final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		private float c, ox, oy;
		private boolean rot;

		Board(Context ctx) {
			super(ctx);
		}

		private void geo() {
			// The cell size fits 9 columns and 10 rows of cells, leaving half a cell of margin
			// around the 8 by 9 grid: on a 900 by 1200 view, c = 100, ox = 50 and oy = 150.
			c = Math.min(getWidth() / 9f, getHeight() / 10f);
			ox = (getWidth() - 8 * c) / 2;
			oy = (getHeight() - 9 * c) / 2;
			rot = eng != null && eng.getDirection() == 1;
		}

		// diem tren man hinh (xoay 180 do khi dir 1)
		private int d(int q) {
			// 89 - q turns the board 180 degrees; since the mapping is its own inverse, the same
			// call maps touch points back to squares.
			return rot ? 89 - q : q;
		}

		private float x(int q) {
			return ox + c * (d(q) % 9);
		}

		private float y(int q) {
			return oy + c * (d(q) / 9);
		}

		private void ln(Canvas cv, int a, int b) {
			cv.drawLine(x(a), y(a), x(b), y(b), p);
		}

		@Override
		protected void onDraw(Canvas cv) {
			geo();
			p.setStrokeWidth(c / 30 + 1);
			p.setStyle(Paint.Style.STROKE);
			p.setColor(0xFF000000);
			for (int i = 0; i < 10; i++) {
				ln(cv, i * 9, i * 9 + 8);
			}
			// song: cot giua bi ngat giua hang 4 va 5
			for (int i = 0; i < 9; i++) {
				ln(cv, i, 36 + i);
				ln(cv, 45 + i, 81 + i);
				if (i % 8 == 0) {
					ln(cv, 36 + i, 45 + i);
				}
			}
			// cung tuong
			ln(cv, 3, 23);
			ln(cv, 5, 21);
			ln(cv, 66, 86);
			ln(cv, 68, 84);
			p.setStyle(Paint.Style.FILL);
			p.setTextAlign(Paint.Align.CENTER);
			p.setTextSize(c * .45f);
			cv.drawText("Sở hà", ox + 2 * c, oy + 4.65f * c, p);
			cv.drawText("Hán giới", ox + 6 * c, oy + 4.65f * c, p);
			if (eng == null) {
				return;
			}
			p.setTextSize(c * .6f);
			for (int q = 0; q < 90; q++) {
				int v = eng.get(q);
				if (v > 0) {
					p.setStyle(Paint.Style.FILL);
					p.setColor(0xFFFFF0D0);
					cv.drawCircle(x(q), y(q), c * .45f, p);
					p.setColor(v < 8 ? 0xFFC00000 : 0xFF000000);
					cv.drawText(NAMES.substring(v - 1, v), x(q), y(q) + c * .2f, p);
					p.setStyle(Paint.Style.STROKE);
					cv.drawCircle(x(q), y(q), c * .45f, p);
				}
			}
			// nuoc vua di: danh dau diem di va diem den
			p.setStyle(Paint.Style.STROKE);
			p.setColor(0xFF00A000);
			int m = eng.lastMove();
			for (int i = 0; m >= 0 && i < 2; i++) {
				// Shift 0 gives the from square and shift 8 the to square of the packed move.
				int q = m >> 8 * i & 255;
				cv.drawRect(x(q) - c / 2, y(q) - c / 2, x(q) + c / 2, y(q) + c / 2, p);
			}
			if (sel >= 0) {
				p.setColor(0xFF0000FF);
				cv.drawCircle(x(sel), y(sel), c * .52f, p);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			Engine e = eng;
			geo();
			if (ev.getAction() != MotionEvent.ACTION_DOWN || e == null || over || e.isLock()
					|| task != null || e.isComputerTurn() || c <= 0) {
				return true;
			}
			// The touch snaps to the nearest intersection and is clamped onto the board: x = 260
			// with ox = 50 and c = 100 rounds 2.1 to column 2.
			int a = Math.max(0, Math.min(8, Math.round((ev.getX() - ox) / c)));
			int b = Math.max(0, Math.min(9, Math.round((ev.getY() - oy) / c)));
			int q = d(b * 9 + a), v = e.get(q);
			if (sel >= 0 && e.canMove(sel, q)) {
				play(sel, q);
			} else {
				sel = v > 0 && (v < 8) == e.isRedTurn() ? q : -1;
				invalidate();
			}
			return true;
		}
	}
}
