/*
 * Native graphics mode makes drawing real, so the whole window can be painted into a bitmap and
 * saved as a PNG. Besides the seven home controls, it checks a press tint, a non-default font and
 * the two ad containers. The run needs a writable target directory, or the FileOutputStream
 * throws.
 */
package com.telvadex.cotuong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// The start: the launcher's home screen with its controls, highlight, fonts, banner and a picture of it
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

	@Test
	public void homeScreenShowsItsControls() throws Exception {
		start();
		int[] ids = { R.id.btnChoiTrucTuyen, R.id.btnChoiVSMay, R.id.btnChoi2Nguoi, R.id.btnHuongDan, R.id.btnCatDat, R.id.rate, R.id.feedback };
		for (int id : ids) {
			View v = main.findViewById(id);
			assertTrue(v.isShown());
			System.out.println("shown: " + main.getResources().getResourceEntryName(id));
		}
		ImageView button = (ImageView) main.findViewById(R.id.btnChoiVSMay);
		// A lone ACTION_DOWN at (1,1), with no up, must leave a colour filter on the image.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertNotNull(button.getColorFilter());
		// A typeface other than the default shows a custom font was set on the save-game title.
		assertNotSame(Typeface.DEFAULT, ((TextView) main.findViewById(R.id.layout_save_game_title)).getTypeface());
		assertTrue(((ViewGroup) main.findViewById(R.id.main_ads)).getChildAt(0).isShown());
		ViewGroup banner = (ViewGroup) main.findViewById(R.id.rootAdBanner);
		assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
		View root = main.getWindow().getDecorView();
		// The bitmap takes the laid-out size of the decor view; a width or height of 0 would make
		// createBitmap throw.
		Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bm));
		FileOutputStream out = new FileOutputStream("target/home.png");
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
