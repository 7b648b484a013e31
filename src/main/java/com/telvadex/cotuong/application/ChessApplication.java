package com.telvadex.cotuong.application;

import android.app.Application;
import android.content.SharedPreferences;

import com.telvadex.cotuong.objects.StateGame;

// The app: the settings (level, opponent, sound) and the game to resume
public class ChessApplication extends Application {
	public static StateGame stateGame;
	private static SharedPreferences prefs;

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = getSharedPreferences("config", MODE_PRIVATE);
	}

	// 13 (easiest) to 16
	public static int getConfigLevel() {
		return prefs.getInt("level", 13);
	}

	// 11, or 12 that gives the computer half a second more
	public static int getConfigDoiThu() {
		return prefs.getInt("doithu", 11);
	}

	public static boolean getConfigSound() {
		return prefs.getInt("sound", 1) == 1;
	}

	public static void setConfig(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}
}
