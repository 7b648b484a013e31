/*
 * Drives a single-activity chess app. The home buttons, the overlays (settings, save form,
 * saved-games list) and the board in gameLayout all live in one layout and are shown or hidden
 * with slide animations. A game starts through startEngine, then startGameLayout, then MyTask,
 * which builds an AIEngine or a PersonEngine off the UI thread and hands it to gameLayout on the
 * UI thread. ChessApplication.stateGame is the shared snapshot: ReadConfig fills it from the
 * auto-save file, back from the board fills it and WriteConfig writes it, PreViewGame loads a
 * saved game into it, and MyTask resumes from it when it is non-null. Many actions run only once
 * MyAdmobController.showAdsFullBeforeDoAction calls back, then wait another 500 ms on a new
 * Handler.
 */
package com.telvadex.cotuong.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvadex.cotuong.MyAdmobController;
import com.telvadex.cotuong.R;
import com.telvadex.cotuong.SoundController;
import com.telvadex.cotuong.adapters.AdapterListSaveGame;
import com.telvadex.cotuong.application.ChessApplication;
import com.telvadex.cotuong.applications.MyApp;
import com.telvadex.cotuong.databases.MyDatabase;
import com.telvadex.cotuong.objects.GameObject;
import com.telvadex.cotuong.objects.StateGame;
import com.telvadex.cotuong.objects.StaticData;
import com.telvadex.cotuong.utils.DialogUtils;
import com.telvadex.cotuong.utils.FileSupport;
import com.telvadex.cotuong.utils.MyFont;
import com.telvadex.cotuong.utils.Utils;
import com.telpoo.frame.delegate.Idelegate;
import com.thor.chess.AIEngine;
import com.thor.chess.ChessLayout;
import com.thor.chess.Engine;
import com.thor.chess.IChessEventListener;
import com.thor.chess.PersonEngine;

import common_activity.InfoActivity;

import common_utils.CheckInternet;
import common_utils.MyEffect;

import common_widgets.API_AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends Activity implements IChessEventListener {

	/**
	 * Made visible in MyTask.onPreExecute and hidden in onPostExecute, so it covers the time an
	 * engine is being built.
	 */
	private ProgressBar progressLoading;

	/**
	 * Each AsyncTask field keeps the latest task of its kind, so that starting a new one can first
	 * ask the previous one to cancel.
	 */
	private SaveGame saveGame;
	private LoadAllListFile loadAllListFile;

	private AdapterListSaveGame adapterListSGame; // adapter list save game

	private ChessLayout gameLayout;

	private RelativeLayout settingLayout;
	private LinearLayout saveGameLayout;
	private ListView listSaveGame;
	private LinearLayout listSaveGameLayout;
	private PreViewGame preViewGame;
	private WriteConfig writeConfig;
	private ReadConfig readConfig;
	private MyTask myTask;

	/**
	 * Stays false until ReadConfig has finished; goChoiVSMay and goChoi2Nguoi do nothing while it
	 * is false, so a game cannot start before the auto-saved snapshot has been read.
	 */
	private boolean initConfig = false;
	/**
	 * True while MyTask runs; the two play buttons return early during that time, so a second tap
	 * cannot build a second engine.
	 */
	private boolean isLoading = false;
	/**
	 * Network availability seen by the previous check of rNetworkHienthiQcBanner. The banner is
	 * re-shown only when the current check differs from it.
	 */
	boolean lastNetworkAvailble = false;
	// re-shows the banner whenever network availability changes, checked every 5 seconds
	Runnable rNetworkHienthiQcBanner = new Runnable() {

		@Override
		public void run() {
			// Only a change re-shows the banner, whether offline to online or online to offline;
			// two checks in a row with the same result leave it alone.
			if (!lastNetworkAvailble
					&& CheckInternet.isNetworkAvailable(getApplicationContext())) {
				HienThiQCBanner(MainActivity.this);
			} else if (lastNetworkAvailble
					&& !CheckInternet.isNetworkAvailable(getApplicationContext())) {
				HienThiQCBanner(MainActivity.this);
			}

			if (CheckInternet.isNetworkAvailable(getApplicationContext())) {
				lastNetworkAvailble = true;
			} else {
				lastNetworkAvailble = false;
			}
			// The runnable reschedules itself, so the loop runs for the life of the activity.
			// releaseQuangCao_Callbacks stops it at exit and in onDestroy, by clearing every pending
			// task on h.
			h.postDelayed(rNetworkHienthiQcBanner, 5000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// Must run before anything else uses gameLayout or the overlay fields; it also starts
		// ReadConfig and clears ChessApplication.stateGame.
		initHomeLayout();
		isLoading = false;
	
		//hienthi quangcao
		HienThiQCBanner(this);
		// Seeds the previous-state flag before the loop's first run, so that run sees no change
		// and does not re-show the banner already shown just above.
		if (CheckInternet.isNetworkAvailable(getApplicationContext())) {
			lastNetworkAvailble = true;
		}
		// The first check runs as soon as the UI thread is free; later checks are rescheduled from
		// inside the runnable.
		h.post(rNetworkHienthiQcBanner);

		xulyRateAndShare();
	}

	/**
	 * Both buttons open AppInfoActivity; the rate button calls InfoActivity.rateapp first.
	 */
	void xulyRateAndShare() {
		findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyEffect.playClickedEffect(v);
				InfoActivity.rateapp(MainActivity.this);
				MainActivity.this.startActivity(new Intent(getApplicationContext(), AppInfoActivity.class));
			}
		});

		findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyEffect.playClickedEffect(v);
				MainActivity.this.startActivity(new Intent(getApplicationContext(), AppInfoActivity.class));
			}
		});

	}

	// quy trinh thoat cua admod
	boolean doubleBackToExitPressedOnce = false;

	/**
	 * The first press sets the flag, shows a toast and posts a reset to h for 2000 ms later. A
	 * second press inside that window stops the ad callbacks and runs the default back, which
	 * finishes the activity. A second press after the reset counts as a first press again.
	 */
	public void XulyAnBackDeThoat() {
		if (doubleBackToExitPressedOnce) {
			releaseQuangCao_Callbacks();
			super.onBackPressed();
			return;
		}

		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();

		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				doubleBackToExitPressedOnce = false;
			}
		}, 2000);
	}

	/**
	 * Passing null removes every pending runnable and message on h, which ends the five-second
	 * banner loop and any pending double-back reset.
	 */
	void releaseQuangCao_Callbacks() {
		h.removeCallbacksAndMessages(null);
		MyAdmobController.releaseQc_Callbacks();
	}

	public static void HienThiQCBanner(Activity activity) {
		MyAdmobController.HienThiQCBanner(activity);
	}

	/**
	 * Calls showAdsFullBeforeDoAction and starts the given intent 100 ms after its callback fires.
	 * Every screen-opening button that goes through here therefore waits on that callback.
	 */
	public static void loadQCFullSaudoMoActivitymoi(final Activity activity, final Intent intent) {
		MyAdmobController.showAdsFullBeforeDoAction(activity, new Idelegate() {

			@Override
			public void callBack(Object param, int id) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						activity.startActivity(intent);
					}
				}, 100);

			}
		});
	}

	public static void loadQCFull(Activity activity) {
		MyAdmobController.loadQCFull(activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the sound setting may have changed on the settings screen
		gameLayout.setEnableSound(ChessApplication.getConfigSound());
	}

	// init home activity
	private void initHomeLayout() {
		// The home screen's ad container is main_ads; setupAdsPlayer switches to main_ads_player
		// when a board is shown, and processBackpress switches back.
		setupAds();
		ImageView ivTrucTuyen = findViewById(R.id.btnChoiTrucTuyen);
		ImageView ivChoiVsMay = findViewById(R.id.btnChoiVSMay);
		ImageView ivChoi2Nguoi = findViewById(R.id.btnChoi2Nguoi);
		ImageView ivHuongDan = findViewById(R.id.btnHuongDan);
		ImageView ivCaiDat = findViewById(R.id.btnCatDat);
		ImageView ivLuuVanCo = findViewById(R.id.btn_luuvanco);
		ImageView ivXemLai = findViewById(R.id.btn_xemlai);
		ImageView ivThoat = findViewById(R.id.btn_thoat);

		ImageView ivFacebook = findViewById(R.id.share_facebook);

		ImageView ivEdit = findViewById(R.id.save_game_list_btn_edit);
		ImageView ivDeleteAll = findViewById(R.id.save_game_list_btn_delete_all);
		ImageView ivBackHomeActivity = findViewById(R.id.btn_back_list_save_game);
		ImageView ivBackFromCreate = findViewById(R.id.btn_back_save_game);
		progressLoading = findViewById(R.id.loading);

		// hightlight button
		Utils.hilightIv(new ImageView[] { ivTrucTuyen, ivChoiVsMay, ivChoi2Nguoi, ivHuongDan,
				ivCaiDat, ivLuuVanCo, ivXemLai, ivThoat, ivEdit, ivDeleteAll,
				ivBackHomeActivity, ivBackFromCreate, ivFacebook });
		// Clears any snapshot left from an earlier activity instance; ReadConfig, started a few
		// steps below, sets it again once the file has been read.
		ChessApplication.stateGame = null;

		// get game layout
		gameLayout = findViewById(R.id.gameLayout);
		// set chess listener
		gameLayout.setChessListener(this);
		// apply sound setting
		gameLayout.setEnableSound(ChessApplication.getConfigSound());

		// read config setting
		readConfig();

		// load layout setting
		settingLayout = findViewById(R.id.settingLayout);

		// load layout save game
		saveGameLayout = findViewById(R.id.saveGameLayout);

		listSaveGameLayout = findViewById(R.id.listSaveGameLayout);

		// get listview save game
		listSaveGame = findViewById(R.id.listSaveGame);

		// apdapter for list save game
		adapterListSGame = new AdapterListSaveGame(this);
		// The adapter starts without data; LoadAllListFile fills it each time the saved-games list
		// is opened.
		listSaveGame.setAdapter(adapterListSGame);

		// set touch
		gameLayout.setOnTouchListener(onTouch);
		// The same consuming listener is set on all three full-screen layouts, so taps on an open
		// overlay never reach the home buttons underneath.
		settingLayout.setOnTouchListener(onTouch);
		saveGameLayout.setOnTouchListener(onTouch);

		// add on item click for list view save game
		listSaveGame.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tapped row is read from its file by PreViewGame and, if that read succeeds,
				// opened on the board.
				loadSaveGame((GameObject) adapterListSGame.getItem(position));
			}
		});

		// FONT save game
		TextView tvTitle = findViewById(R.id.layout_save_game_title);
		TextView tvEnter = findViewById(R.id.layout_save_game_input);
		EditText edittext = findViewById(R.id.layout_save_game_et);
		MyFont.changeFontHeveticaNeueBold(this, tvTitle);
		MyFont.changeFontHeveticaNeueBold(this, tvEnter);
		MyFont.changeFontHeveticaNeueRegular(this, edittext);
	}

	private void setupAds() {
		MyApp.setupAds(this, R.id.main_ads, R.id.currentView);
	}

	/**
	 * Same setup as setupAds, but with the in-game ad container.
	 */
	private void setupAdsPlayer() {
		MyApp.setupAds(this, R.id.main_ads_player, R.id.currentView);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		releaseQuangCao_Callbacks();
		super.onDestroy();
	}

	// ON CLICKED brnPlayVsMay
	public void goChoiVSMay(View v) {
		// Ignored while MyTask is still building an engine.
		if (isLoading) {
			return;
		}

		if (initConfig) {
			MyAdmobController.showAdsFullBeforeDoAction(this, new Idelegate() {

				@Override
				public void callBack(Object param, int id) {
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							// Type 19 makes MyTask build an AIEngine. If ReadConfig found an
							// auto-save, ChessApplication.stateGame is non-null and that game
							// resumes instead of a new one starting.
							startEngine(19, 0, true);
							getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
							MyApp.sendTrackerScreenName("Chơi với máy Android");
						}
					}, 500);
				}
			});

		}

	}

	// ON CLICK 2 player
	public void goChoi2Nguoi(View v) {
		if (isLoading) {
			return;
		}

		if (initConfig) {
			MyAdmobController.showAdsFullBeforeDoAction(this, new Idelegate() {

				@Override
				public void callBack(Object param, int id) {
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							// Type 20 makes MyTask build a PersonEngine, resuming from
							// ChessApplication.stateGame when it is set.
							startEngine(20, 0, true);
							getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
							MyApp.sendTrackerScreenName("Chơi 2 người Android");
						}
					}, 500);
				}
			});
		}
	}

	// ON CLICK setting menu
	public void goSettings(View v) {
		loadQCFullSaudoMoActivitymoi(this, new Intent(this, SettingsActivity.class));
		MyApp.sendTrackerScreenName("Cài đặt Android");
	}

	// chia se len facebook
	public void goToShareFacebook(View v) {
		shareFaceBookIntent();
	}

	public void goGameOnline(View v) {
		loadQCFullSaudoMoActivitymoi(this, new Intent(this,
				GameOnlineActivity.class));
		overridePendingTransition(R.anim.slide_in_bottom, -1);
	}

	// ON CLICK HUONG DAN
	public void goToHuongDan(View view) {
		Bundle bundle = new Bundle();
		// The viewer finds the asset name under StaticData.FILE_NAME in the extras.
		bundle.putString(StaticData.FILE_NAME, "huongdanchoi.pdf");
		Intent intent = new Intent(this, YourPdfViewer.class);
		intent.putExtras(bundle);
		loadQCFullSaudoMoActivitymoi(this, intent);
		MyApp.sendTrackerScreenName("Hướng dẫn chơi cờ Android");

	}

	// ON CLICK SAVE GAME
	public void goToLuuVanCo(View view) {
		MyAdmobController.showAdsFullBeforeDoAction(this, new Idelegate() {

			@Override
			public void callBack(Object param, int id) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						startLayout(saveGameLayout, true);
					}
				}, 500);
			}
		});
	}

	// ON CLICK XEM LAI
	public void goToXemLai(View view) {
		loadListSaveGame();
	}

	// ON CLICK HOME
	public void goToThoat(View view) {
		// Closes only the settings overlay.
		endLayout(settingLayout);
	}

	// ON CLICK SAVE GAME FROM LAYOUT SETTING
	public void goToSaveGame(View view) {
		synchronized (view) {
			EditText edittext = findViewById(R.id.layout_save_game_et);
			// After trimming, each remaining whitespace character becomes a plain space; for
			// example "  my\tgame " becomes "my game". An empty name, or one MyDatabase already
			// has, shows the failure dialog and nothing is saved.
			String fileName = edittext.getText().toString().trim().replaceAll("\\s", " ");
			if (fileName.length() > 0 && !new MyDatabase(this).checkExists(fileName)) {
				saveGame(fileName);
			} else {
				DialogUtils.showDialogWithMessageAndTitle(this, getString(R.string.string_save_game_fail),
						getString(R.string.string_alter));
			}
		}
	}

	// go back from save game layout
	public void goToBackMainSetting(View view) {
		// Closes the save form after the ad callback, with the same 500 ms wait as the back path.
		if (saveGameLayout != null) {
			MyAdmobController.showAdsFullBeforeDoAction(this, new Idelegate() {

				@Override
				public void callBack(Object param, int id) {
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							endLayout(saveGameLayout);
						}
					}, 500);
				}
			});

		}
	}

	// go back from saved games list layout
	public void goToBackMainSettingTwo(View view) {
		if (listSaveGameLayout != null) {
			MyAdmobController.showAdsFullBeforeDoAction(this, new Idelegate() {

				@Override
				public void callBack(Object param, int id) {
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							endLayout(listSaveGameLayout);
						}
					}, 500);
				}
			});
		}
	}

	// xoa het cac lan da luu
	public void goToDeleteAllSave(View view) {
		if (adapterListSGame != null) {
			// Whatever the adapter does to stored saves happens there; this handler only forwards
			// the tap.
			adapterListSGame.deleteAllGame();
		}
	}

	// edit delete from history boards
	public void goToEditDelete(View iv) {
		if (adapterListSGame != null) {
			adapterListSGame.setShowDeleteIcon();
		}
	}

	// finish game
	public void finishGame() {
		if (gameLayout != null) {
			gameLayout.finishGame();
		}
	}

	// on create engine
	public void onCreateEngine(Engine engine, int timeP1, int timeP2, int delta) {
		// startGame must come before resetDelta. For a new game MyTask passes -1 for both times
		// and 300 as delta; a resumed game passes its saved values.
		gameLayout.startGame(engine, timeP1, timeP2);
		gameLayout.resetDelta(delta);
	}

	@Override
	public void onBackPressed() {
		// Hardware back and the board's own return button (onReturn) both go through
		// processBackpress, so they always behave the same.
		processBackpress();
	}

	private void processBackpress() {
		// Back closes the topmost overlay first: saved-games list, then save form, then settings,
		// then the board. Only when none of these is visible does back go to the two-press exit.
		if (listSaveGameLayout.getVisibility() == View.VISIBLE) {
			MyAdmobController.showAdsFullBeforeDoAction(this, new Idelegate() {

				@Override
				public void callBack(Object param, int id) {
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							endLayout(listSaveGameLayout);
						}
					}, 500);
				}
			});
		} else {
			if (saveGameLayout.getVisibility() == View.VISIBLE) {
				MyAdmobController.showAdsFullBeforeDoAction(this, new Idelegate() {

					@Override
					public void callBack(Object param, int id) {
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								endLayout(saveGameLayout);
							}
						}, 500);
					}
				});
			} else {
				if (settingLayout.getVisibility() == View.VISIBLE) {
					MyAdmobController.showAdsFullBeforeDoAction(this, new Idelegate() {

						@Override
						public void callBack(Object param, int id) {
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									endLayout(settingLayout);
								}
							}, 500);
						}
					});
				} else {
					// When the board is visible but holds no engine, back does nothing.
					if (gameLayout.getVisibility() == View.VISIBLE) {
						if (gameLayout.getEngine() != null) {
							// Stopping the timer first freezes the clock totals, so the snapshot
							// records the time at the moment back was pressed. The locked engine's
							// position and both totals then go into ChessApplication.stateGame and
							// into the auto-save file through WriteConfig, and the next play tap
							// resumes from that snapshot.
							gameLayout.stopTimer();
							Engine engine = gameLayout.getEngine();
							engine.setLock(true);
							StateGame stateGame = new StateGame(engine);
							stateGame.setTotalUser1(gameLayout.getTotalTimerUser1());
							stateGame.setTotalUser2(gameLayout.getTotalTimerUser2());
							stateGame.setDelta(gameLayout.getDelta());
							ChessApplication.stateGame = stateGame;

							finishGame();
							writeConfig(stateGame);

							endLayout(gameLayout);
							loadQCFull(this);
							// Returns the ad to the home container, replacing the in-game one set
							// by setupAdsPlayer.
							setupAds();

						}
					} else {
						XulyAnBackDeThoat();
					}
				}
			}

		}
	}

	// onReturn from chess listener
	public void onReturn(boolean backOk) {
		// backOk is not read; the board's return action is treated exactly like hardware back.
		processBackpress();
	}

	// onSwap player
	public void onSwap() {
		// Shares preTime with onChangePlayerType, so a swap within 1000 ms of either action is
		// dropped. For example, with preTime 10000 a tap at 10600 fails the check, because 11000 >
		// 10600.
		Engine engine = gameLayout.getEngine();
		long curTime = System.currentTimeMillis();
		if (preTime > 0) {
			if (preTime + 1000 > curTime) {
				return;
			}
		}
		preTime = System.currentTimeMillis();
		// locked only once the tap is taken, so an ignored tap leaves the new game playable
		engine.setLock(true);
		gameLayout.stopSound();
		// Direction 0 becomes 1 and any other value becomes 0; the engine type stays the same.
		int dir = engine.getDirection() == 0 ? 1 : 0;
		int typePlay = engine.isAIPlayer() ? 19 : 20;
		gameLayout.onGameOver();
		// Clearing the snapshot makes MyTask start a new game from the start position rather than
		// resume the current one.
		ChessApplication.stateGame = null;
		startEngine(typePlay, dir, false);

	}

	// time of the last swap / player type change, used to ignore repeated taps
	private long preTime = -1;

	// Change from vs computer to vs person and back
	@Override
	public void onChangePlayerType() {
		// Uses the longer 2500 ms window, and shares preTime with onSwap.
		Engine engine = gameLayout.getEngine();
		long curTime = System.currentTimeMillis();
		if (preTime > 0) {
			if (preTime + 2500 > curTime) {
				return;
			}
		}
		preTime = System.currentTimeMillis();
		engine.setLock(true);
		gameLayout.stopSound();
		int dir = engine.getDirection();
		// Flips the type (an AI game becomes 20, a two-player game becomes 19) and keeps the
		// current direction.
		int typePlay = engine.isAIPlayer() ? 20 : 19;
		// Unlike onSwap, the current position and clocks are snapshotted, so the new engine
		// continues the same game. MyTask gives a new AIEngine the snapshot's direction and a new
		// PersonEngine the passed dir.
		ChessApplication.stateGame = new StateGame(engine);
		ChessApplication.stateGame.setTotalUser1(gameLayout.getTotalTimerUser1());
		ChessApplication.stateGame.setTotalUser2(gameLayout.getTotalTimerUser2());
		ChessApplication.stateGame.setDelta(gameLayout.getDelta());
		gameLayout.onGameOver();
		startEngine(typePlay, dir, false);

	}

	// start engine
	private void startEngine(int typeEngine, int dir, boolean animate) {
		// The engine type alone sets gameLayout.countUndo before the board starts: 0 for type 19
		// and -100000 for anything else.
		if (typeEngine == 19) {

			gameLayout.countUndo = 0;
		} else {
			gameLayout.countUndo = -100000;
		}
		startGameLayout(typeEngine, dir, gameLayout, animate);
	}

	public void writeConfig(StateGame stateGame) {
		// Asks an earlier write that may still be running to cancel before the new snapshot is
		// queued.
		if (writeConfig != null) {
			writeConfig.cancel(true);
		}
		writeConfig = new WriteConfig();
		writeConfig.execute(stateGame);
	}

	// class read config
	private class ReadConfig extends AsyncTask<Void, Void, StateGame> {

		@Override
		protected StateGame doInBackground(Void... params) {
			try {
				// A missing file or a read or cast error gives null, so the next play tap starts a
				// new game.
				StateGame stateGame = (StateGame) FileSupport.readFromFile(MainActivity.this, currentStatePath);
				if (stateGame != null) {
					return stateGame;
				}
			} catch (Exception e) {
				return null;
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			initConfig = false;
		}

		@Override
		protected void onPostExecute(StateGame result) {
			super.onPostExecute(result);
			// Set even when nothing was read; from here on the play buttons respond.
			initConfig = true;
			ChessApplication.stateGame = result;
		}

	}

	public void readConfig() {
		if (readConfig != null) {
			readConfig.cancel(true);
		}
		readConfig = new ReadConfig();
		readConfig.execute();
	}

	/**
	 * Name of the auto-save file; ReadConfig and WriteConfig both use it.
	 */
	private String currentStatePath = "current_path";

	// class write current state to file
	private class WriteConfig extends AsyncTask<StateGame, Void, Void> {

		@Override
		protected Void doInBackground(StateGame... params) {
			// A null snapshot writes nothing, but onPostExecute still runs.
			if (params[0] != null) {
				FileSupport.writeToFile(params[0], MainActivity.this, currentStatePath);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs after the write, so it does not affect what was saved.
			gameLayout.onGameOver();
		}

	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onReady() {

	}

	@Override
	public void onRenew() {

	}

	// START LAYOUT
	private void startGameLayout(final int typeEngine, final int dir, final View view,
			boolean animate) {
		// With animate false the board appears at once and MyTask starts immediately. Otherwise
		// the board slides up from one parent-height below (Y fraction 1.0 to 0.0) over 500 ms,
		// and MyTask starts only in onAnimationEnd, so the engine is built after the board is in
		// place.
		SoundController.playSoundFromAsset(getApplicationContext(), "rematch.mp3");
		if (!animate) {
			view.setVisibility(View.VISIBLE);
			if (myTask != null) {
				myTask.cancel(true);
			}
			myTask = new MyTask();
			myTask.execute(typeEngine, dir);
			// The in-game ad container replaces the home one once the board is shown.
			setupAdsPlayer();
		} else {
			Animation anim = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT,
					0.0f,
					Animation.RELATIVE_TO_PARENT,
					0.0f,
					Animation.RELATIVE_TO_PARENT,
					1.0f,
					Animation.RELATIVE_TO_PARENT,
					0.0f);
			anim.setFillAfter(true);
			anim.setDuration(500);
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					view.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(View.VISIBLE);
					view.clearAnimation();

					if (myTask != null) {
						myTask.cancel(true);
					}
					myTask = new MyTask();
					myTask.execute(typeEngine, dir);
					setupAdsPlayer();
				}
			});
			view.clearAnimation();
			view.setVisibility(View.VISIBLE);
			view.startAnimation(anim);
		}
	}

	/**
	 * Builds the engine in the background and keeps the times and snapshot in fields, so the
	 * UI-thread runnable posted from doInBackground can read them.
	 */
	private class MyTask extends AsyncTask<Integer, Void, Void> {

		private int timeUser1;
		private int timeUser2;
		StateGame stateGame = null;
		float searchSeconds;

		public MyTask() {
		}

		private Engine startEngine(int typeEngine, int dir) {
			// Search time comes from the level: 13 gives 0.5 s, 14 gives 2.5 s, 15 gives 3.0 s, 16
			// gives 7.0 s, and any other level keeps 0.5 s. When getConfigDoiThu returns 12, half
			// a second is added, so level 15 then gives 3.5 s. Only an AIEngine receives this
			// value.
			int level = ChessApplication.getConfigLevel();
			int humanOrComputer = ChessApplication.getConfigDoiThu();
			searchSeconds = 0.5f;
			if (level == 13) {
				searchSeconds = 0.5f;
			} else if (level == 14) {
				searchSeconds = 2.5f;
			} else if (level == 15) {
				searchSeconds = 3.0f;
			} else if (level == 16) {
				searchSeconds = 7.0f;
			}

			if (humanOrComputer == 12) {
				searchSeconds += 0.5f;
			}
			Engine engine = null;
			// With no snapshot, a new engine starts from its own initial position, and both times
			// are -1.
			if (ChessApplication.stateGame == null) {
				if (typeEngine == 19) {
					engine = new AIEngine(dir);
					engine.setSearchSeconds(searchSeconds);
					engine.setAIPlayer(true);
				} else if (typeEngine == 20) {
					engine = new PersonEngine(dir);
					engine.setAIPlayer(false);
				}
				timeUser1 = -1;
				timeUser2 = -1;
			} else {
				// A resumed engine gets the saved move list and board. An AIEngine also takes its
				// direction from the snapshot, while a PersonEngine uses the passed dir.
				stateGame = ChessApplication.stateGame;
				if (typeEngine == 19) {
					engine = new AIEngine(stateGame.direction);
					engine.setSearchSeconds(searchSeconds);
					engine.setAIPlayer(true);
				} else if (typeEngine == 20) {
					engine = new PersonEngine(dir);
					engine.setAIPlayer(false);
				}
				engine.setListMoves(stateGame.listMoves);
				engine.setBoard(stateGame.boards);
				timeUser1 = stateGame.getTotalUser1();
				timeUser2 = stateGame.getTotalUser2();
			}
			return engine;
		}

		@Override
		protected Void doInBackground(Integer... params) {
			final Engine result = startEngine(params[0], params[1]);
			// gameLayout is a view, so the finished engine is handed over on the UI thread instead
			// of being used from the background thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// A resumed game keeps its saved delta; a new game uses 300.
					if (stateGame != null) {
						onCreateEngine(
								result,
								timeUser1,
								timeUser2,
								stateGame.getDelta());
					} else {
						onCreateEngine(
								result,
								timeUser1,
								timeUser2,
								300);
					}
				}
			});
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isLoading = true;
			progressLoading.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			isLoading = false;
			progressLoading.setVisibility(View.GONE);
		}
	}

	// start layout: slides the view in from the bottom
	private void startLayout(final View view, boolean animate) {
		if (!animate) {
			view.setVisibility(View.VISIBLE);
		} else {
			// The Y fraction goes from 1.0 to 0.0 of the parent, so the view starts one
			// parent-height below its place and ends in position.
			Animation anim = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT,
					0.0f,
					Animation.RELATIVE_TO_PARENT,
					0.0f,
					Animation.RELATIVE_TO_PARENT,
					1.0f,
					Animation.RELATIVE_TO_PARENT,
					0.0f);
			// setFillAfter holds the final frame until onAnimationEnd clears the animation; the
			// view is made visible beforehand so the slide is drawn.
			anim.setFillAfter(true);
			anim.setDuration(500);
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					view.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(View.VISIBLE);
					view.clearAnimation();

				}
			});
			view.clearAnimation();
			view.setVisibility(View.VISIBLE);
			view.startAnimation(anim);
		}

	}

	// end layout: slides the view out to the bottom and hides it
	private void endLayout(final View view) {
		// Every overlay close, including leaving the board, first calls loadQCFull.
		loadQCFull(this);
		// The Y fraction goes from 0.0 to 1.0 of the parent, sliding the view down by its parent's
		// height. It becomes GONE only in onAnimationEnd, so it stays visible and touch-consuming
		// for the 500 ms of the slide.
		Animation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,
				0.0f,
				Animation.RELATIVE_TO_PARENT,
				0.0f,
				Animation.RELATIVE_TO_PARENT,
				0.0f,
				Animation.RELATIVE_TO_PARENT,
				1.0f);
		anim.setFillAfter(true);
		anim.setDuration(500);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
				view.clearAnimation();
			}
		});
		view.clearAnimation();
		view.startAnimation(anim);
	}

	@Override
	public void onYouWin() {
		// A single-button dialog; when it is dismissed, loadQCFull runs.
		API_AlertDialog.showAlertDialog(
				this,
				"",
				getString(R.string.string_player_win),
				"Ok",
				"",
				false, new Idelegate() {

					@Override
					public void callBack(Object param, int id) {
						loadQCFull(MainActivity.this);
					}
				});
	}

	@Override
	public void onYouLost() {
		// nextInt(length) picks an index from 0 to length - 1, so each lost game shows one random
		// message from the array.
		String[] loserMessage = getResources().getStringArray(R.array.array_player_lost);
		API_AlertDialog.showAlertDialog(
				this,
				"",
				loserMessage[new Random().nextInt(loserMessage.length)],
				"Ok",
				"",
				false, new Idelegate() {

					@Override
					public void callBack(Object param, int id) {
						loadQCFull(MainActivity.this);
					}
				});
	}

	@Override
	public void showDraw() {

	}

	// show setting layout
	@Override
	public void onSettings() {
		// Slides the settings overlay in after the ad callback plus a further 500 ms.
		MyAdmobController.showAdsFullBeforeDoAction(this, new Idelegate() {

			@Override
			public void callBack(Object param, int id) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						startLayout(settingLayout, true);
					}
				}, 500);
			}
		});
	}

	// class save game to file
	private class SaveGame extends AsyncTask<GameObject, Void, Boolean> {
		/**
		 * Kept from doInBackground so onPostExecute can record the same object in the database.
		 */
		private GameObject object = null;

		@Override
		protected Boolean doInBackground(GameObject... params) {
			if (params[0] != null) {
				object = params[0];
				// The snapshot goes to a file named by the object's file name. The database row is
				// added only in onPostExecute, and only if this write returned true, so a failed
				// write leaves no list entry.
				return FileSupport.writeToFile(object.getStateGame(), MainActivity.this,
						object.getFile_name());
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				MyDatabase myDb = new MyDatabase(MainActivity.this);
				myDb.saveGame(object);
				myDb.close();
				DialogUtils.showDialogWithMessageAndTitle(
						MainActivity.this,
						getString(R.string.string_save_game_success),
						getString(R.string.string_alter));
			} else {
				DialogUtils
						.showDialogWithMessageAndTitle(
								MainActivity.this,
								getString(R.string.string_save_game_fail),
								getString(R.string.string_alter));
			}
		}
	}

	// SAVE GAME TO OBJECT
	private void saveGame(String saveName) {
		// Builds the same kind of snapshot as back from the board: the engine plus both time
		// totals and delta.
		Engine engine = gameLayout.getEngine();
		StateGame stateGame = new StateGame(engine);
		stateGame.setTotalUser1(gameLayout.getTotalTimerUser1());
		stateGame.setTotalUser2(gameLayout.getTotalTimerUser2());
		stateGame.setDelta(gameLayout.getDelta());
		GameObject object = new GameObject();
		// Records the engine type, so that loading the save later through PreViewGame rebuilds the
		// same kind of engine.
		object.setGame_type(engine.isAIPlayer() ? 19 : 20);
		object.setName(saveName);
		object.setStateGame(stateGame);
		if (saveGame != null) {
			saveGame.cancel(true);
		}
		saveGame = new SaveGame();
		saveGame.execute(object);
	}

	private void deleteGame(String saveName) {
		FileSupport.deleteFile(this, saveName);
	}

	// Load all list save game and add to list view
	public void loadListSaveGame() {
		// Cancels an earlier load still in flight, so only the latest result fills the adapter.
		if (loadAllListFile != null) {
			loadAllListFile.cancel(true);
		}
		loadAllListFile = new LoadAllListFile();
		loadAllListFile.execute();

	}

	// class preview game board
	private class PreViewGame extends AsyncTask<GameObject, Void, StateGame> {

		GameObject gameObject;

		@Override
		protected StateGame doInBackground(GameObject... params) {
			try {
				gameObject = params[0];
				Object object = FileSupport.readFromFile(MainActivity.this,
						gameObject.getFile_name());
				// Returns null when the file is missing, empty or unreadable, or when its content
				// is not a StateGame.
				if (object != null)
					return (StateGame) object;
			} catch (Exception e) {
				return null;
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(StateGame result) {
			super.onPostExecute(result);
			// On a null result nothing happens: the list stays open and no message is shown.
			if (result != null) {
				ChessApplication.stateGame = result;
				endLayout(listSaveGameLayout);
				// Passes direction 0; an AI game still takes its direction from the loaded
				// snapshot, as described for MyTask.
				startEngine(gameObject.getGame_type(), 0, true);
			}
		}

	}

	// Preview game
	public void loadSaveGame(GameObject object) {
		if (preViewGame != null) {
			preViewGame.cancel(true);
		}
		preViewGame = new PreViewGame();
		preViewGame.execute(object);

	}

	// class to load list save game from database
	private class LoadAllListFile extends
			AsyncTask<Void, Void, ArrayList<GameObject>> {

		@Override
		protected ArrayList<GameObject> doInBackground(Void... params) {
			MyDatabase myDb = new MyDatabase(MainActivity.this);
			// The database read runs off the UI thread; the result goes to the adapter in
			// onPostExecute.
			return myDb.getListGameObject();
		}

		@Override
		protected void onPostExecute(ArrayList<GameObject> result) {
			super.onPostExecute(result);
			if (adapterListSGame != null) {
				adapterListSGame.setListGames(result);
			}
			// Settings are hidden at once without animation, and the list then slides in after the
			// ad callback plus 500 ms.
			settingLayout.setVisibility(View.GONE);
			MyAdmobController.showAdsFullBeforeDoAction(MainActivity.this, new Idelegate() {

				@Override
				public void callBack(Object param, int id) {
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							startLayout(listSaveGameLayout, true);
						}
					}, 500);
				}
			});
		}
	}

	// consumes all touches so they don't reach views underneath
	private View.OnTouchListener onTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	};

	/**
	 * Created while the activity instance is being built, on the UI thread, so everything posted
	 * to it runs on the UI thread.
	 */
	Handler h = new Handler();

	public void shareFaceBookIntent() {
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		String appLien = getPackageName();
		String subject = getString(R.string.app_name);
		// The shared text is the app's store page, built from the package name.
		String text = "https://play.google.com/store/apps/details?id=" + appLien;
		Intent sendIntent = getShareIntent("com.facebook.katana", subject, text);
		if (sendIntent != null) {
			targetedShareIntents.add(sendIntent);
		}
		// Only one targeted intent is ever added, so an empty list means no matching app is
		// installed; a toast is shown and nothing is launched.
		if (targetedShareIntents.size() <= 0) {
			Toast.makeText(this, "Không tìm thấy ứng dụng Facebook.", Toast.LENGTH_SHORT).show();
			return;
		}
		// The first intent becomes the chooser's main target; any others would be passed as
		// EXTRA_INITIAL_INTENTS, which here is always an empty array.
		Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Delen");
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
		startActivity(chooserIntent);
	}

	/**
	 * Lists every activity that handles ACTION_SEND with text/plain. The first whose package or
	 * activity name, lowercased, contains type gets the subject and text and is bound to that
	 * package with setPackage. If no activity matches, or none is listed, the result is null.
	 */
	private Intent getShareIntent(String type, String subject, String text) {
		boolean found = false;
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		PackageManager pm = getPackageManager();
		List<ResolveInfo> resinfo = pm.queryIntentActivities(share, 0);
		if (!resinfo.isEmpty()) {
			for (ResolveInfo info : resinfo) {
				if (info.activityInfo.packageName.toLowerCase().contains(type)
						|| info.activityInfo.name.toLowerCase().contains(type)) {
					share.putExtra(Intent.EXTRA_SUBJECT, subject);
					share.putExtra(Intent.EXTRA_TEXT, text);
					share.setPackage(info.activityInfo.packageName);
					found = true;
					break;
				}
			}
			if (!found)
				return null;
			return share;
		}
		return null;
	}
}
