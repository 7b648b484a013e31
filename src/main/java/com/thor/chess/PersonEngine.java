package com.thor.chess;

/** Two people at one device; no search. */
public class PersonEngine extends Engine {
	public PersonEngine(int dir) {
		super(dir);
	}
}
