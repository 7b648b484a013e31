/*
 * Backs a ListView of saved games from an in-memory list that callers replace through
 * setListGames. Each row shows the name and a line with the game kind and save time. A delete
 * icon, shown only while edit mode is on, removes that game's database row and save file, then
 * drops it from the list. deleteAllGame instead removes every game stored in the database, not
 * just the listed ones.
 */
package com.telvadex.cotuong.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvadex.cotuong.R;
import com.telvadex.cotuong.databases.MyDatabase;
import com.telvadex.cotuong.objects.GameObject;
import com.telvadex.cotuong.utils.FileSupport;

import java.util.ArrayList;

// The saved games list: name, kind and time; in edit mode each row has a delete icon
public class AdapterListSaveGame extends BaseAdapter {
	private Context context;
	private ArrayList<GameObject> listGames = new ArrayList<GameObject>();
	private boolean showDeleteIcon = false;

	public AdapterListSaveGame(Context context) {
		this.context = context;
	}

	public void setListGames(ArrayList<GameObject> listGames) {
		this.listGames = listGames;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listGames.size();
	}

	@Override
	public Object getItem(int position) {
		return listGames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Recycled rows skip inflation; every field and the delete listener are set again
			// below, so a reused row does not keep the previous game's data.
			view = LayoutInflater.from(context).inflate(R.layout.item_save_game, parent, false);
		}
		final GameObject game = listGames.get(position);
		((TextView) view.findViewById(R.id.item_name)).setText(game.getName());
		((TextView) view.findViewById(R.id.item_info)).setText((game.getGame_type() == 19 ? "Chơi với máy" : "Hai người")
				+ " - " + DateFormat.format("dd/MM/yyyy HH:mm", game.getTime()));
		View ivDelete = view.findViewById(R.id.item_delete);
		ivDelete.setVisibility(showDeleteIcon ? View.VISIBLE : View.GONE);
		ivDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A helper is opened and closed per click, so the adapter holds no database
				// connection between clicks.
				MyDatabase myDb = new MyDatabase(context);
				deleteGame(myDb, game);
				myDb.close();
				listGames.remove(game);
				notifyDataSetChanged();
			}
		});
		return view;
	}

	// row and file
	private void deleteGame(MyDatabase myDb, GameObject game) {
		myDb.deleteGame(game.getName());
		FileSupport.deleteFile(context, game.getFile_name());
	}

	public void deleteAllGame() {
		MyDatabase myDb = new MyDatabase(context);
		for (GameObject game : myDb.getListGameObject()) {
			deleteGame(myDb, game);
		}
		myDb.close();
		listGames.clear();
		notifyDataSetChanged();
	}

	// edit mode on / off
	public void setShowDeleteIcon() {
		showDeleteIcon = !showDeleteIcon;
		notifyDataSetChanged();
	}
}
