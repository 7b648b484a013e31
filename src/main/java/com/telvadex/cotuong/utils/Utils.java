/*
 * Gives image buttons a pressed look by tinting them during a touch.
 */
package com.telvadex.cotuong.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class Utils {

	// darkens each button while it is pressed; the click still goes through
	public static void hilightIv(ImageView[] ivs) {
		for (ImageView iv : ivs) {
			iv.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The filter 0x66000000 is black at about 40% alpha. ACTION_CANCEL also clears
					// it, for when a parent takes over the gesture.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						((ImageView) v).setColorFilter(0x66000000);
					} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
						((ImageView) v).clearColorFilter();
					}
					return false;
				}
			});
		}
	}
}
