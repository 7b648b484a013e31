/*
 * Stores one row per saved game in the savegame table of cotuong.db, keyed by the game's name; the
 * game state itself lives in a file derived from that name. AdapterListSaveGame opens an instance
 * for each operation and closes it afterwards.
 */
package com.telvadex.cotuong.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvadex.cotuong.objects.GameObject;

import java.util.ArrayList;

// The saved games, one row each
public class MyDatabase extends SQLiteOpenHelper {

	public MyDatabase(Context context) {
		super(context, "cotuong.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE savegame (name TEXT PRIMARY KEY, file_name TEXT, game_type INTEGER, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void saveGame(GameObject object) {
		ContentValues values = new ContentValues();
		values.put("name", object.getName());
		values.put("file_name", object.getFile_name());
		values.put("game_type", object.getGame_type());
		// The stored time is the moment of saving, not the object's own time field.
		values.put("time", System.currentTimeMillis());
		// Because name is the primary key, inserting an existing name is rejected; insert reports
		// this by returning -1 rather than throwing.
		getWritableDatabase().insert("savegame", null, values);
	}

	public boolean checkExists(String name) {
		Cursor c = getReadableDatabase().rawQuery("SELECT name FROM savegame WHERE name = ?", new String[] { name });
		boolean exists = c.getCount() > 0;
		c.close();
		return exists;
	}

	// newest first
	public ArrayList<GameObject> getListGameObject() {
		ArrayList<GameObject> list = new ArrayList<GameObject>();
		// file_name is not read back, because GameObject derives it from the name.
		Cursor c = getReadableDatabase().rawQuery("SELECT name, game_type, time FROM savegame ORDER BY time DESC", null);
		while (c.moveToNext()) {
			GameObject object = new GameObject();
			object.setName(c.getString(0));
			object.setGame_type(c.getInt(1));
			object.setTime(c.getLong(2));
			list.add(object);
		}
		c.close();
		return list;
	}

	public void deleteGame(String name) {
		getWritableDatabase().delete("savegame", "name = ?", new String[] { name });
	}
}
