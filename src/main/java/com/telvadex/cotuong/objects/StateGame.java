/*
 * Snapshot of a game that can be serialized to a file and restored later: the engine's direction,
 * a copy of its board and move list, both players' total times and the per-move limit.
 */
package com.telvadex.cotuong.objects;

import com.thor.chess.Engine;

import java.io.Serializable;
import java.util.ArrayList;

// A game to resume: position, moves, direction, both clocks and the per-move time
public class StateGame implements Serializable {
	private static final long serialVersionUID = 1L;
	public int direction;
	public int[] boards;
	public ArrayList<Integer> listMoves;
	/**
	 * -1 marks a total not yet set; ChessLayout.startGame clamps negative totals to 0.
	 */
	private int totalUser1 = -1;
	private int totalUser2 = -1;
	private int delta = 300;

	public StateGame(Engine engine) {
		direction = engine.getDirection();
		boards = engine.getBoard().clone();
		listMoves = new ArrayList<Integer>(engine.getListMoves());
	}

	public int getTotalUser1() {
		return totalUser1;
	}

	public void setTotalUser1(int totalUser1) {
		this.totalUser1 = totalUser1;
	}

	public int getTotalUser2() {
		return totalUser2;
	}

	public void setTotalUser2(int totalUser2) {
		this.totalUser2 = totalUser2;
	}

	public int getDelta() {
		return delta;
	}

	public void setDelta(int delta) {
		this.delta = delta;
	}
}
