/*
 * Sets a TextView's typeface to a bold or regular HelveticaNeue face read from the assets; each
 * call loads the font file again through Typeface.createFromAsset.
 */
package com.telvadex.cotuong.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

// Fonts from the assets' fonts folder
public class MyFont {

	public static void changeFontHeveticaNeueBold(Context context, TextView tv) {
		tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueBold.ttf"));
	}

	public static void changeFontHeveticaNeueRegular(Context context, TextView tv) {
		tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue.ttf"));
	}
}
