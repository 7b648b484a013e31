package com.telvadex.cotuong.objects;

// A saved game: its name, kind (19 vs computer, 20 two players) and when it was saved
public class GameObject {
	private String name;
	private int game_type;
	private long time;
	private StateGame stateGame;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// names are unique, so the file follows from the name
	public String getFile_name() {
		return "save_" + name;
	}

	public int getGame_type() {
		return game_type;
	}

	public void setGame_type(int game_type) {
		this.game_type = game_type;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public StateGame getStateGame() {
		return stateGame;
	}

	public void setStateGame(StateGame stateGame) {
		this.stateGame = stateGame;
	}
}
