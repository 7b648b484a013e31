/*
 * Gives a view brief press feedback by scaling it to 90 percent about its own centre.
 */
package common_utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class MyEffect {

	// a short press: shrinks a little and back
	public static void playClickedEffect(View v) {
		Animation anim = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(100);
		// One reversed repeat grows it back, so the effect lasts 200 ms and ends at full size.
		anim.setRepeatCount(1);
		anim.setRepeatMode(Animation.REVERSE);
		v.startAnimation(anim);
	}
}
