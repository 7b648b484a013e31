package com.thor.chess;

// Su kien tu ban co gui ve man hinh
public interface IChessEventListener {
	void onYouWin();

	void onYouLost();

	void showDraw();

	void onSettings();

	void onChangePlayerType();

	void onSwap();

	void onReturn(boolean backOk);

	void onFinish();

	void onReady();

	void onRenew();
}
