/*
 * Renders every page of a PDF asset, named by the StaticData.FILE_NAME extra, into screen-wide
 * bitmaps stacked in a scrollable column. The asset is copied to the cache and opened with
 * PdfRenderer. Each page is drawn, closed and wrapped in an ImageView before the next one opens.
 * If any step throws, a toast names the file and the activity finishes without setting a view.
 */
package com.telvadex.cotuong.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.telvadex.cotuong.objects.StaticData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

// Shows the pages of a PDF from the assets, one under the other
public class YourPdfViewer extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = getIntent().getStringExtra(StaticData.FILE_NAME);
		LinearLayout pages = new LinearLayout(this);
		pages.setOrientation(LinearLayout.VERTICAL);
		try {
			// PdfRenderer needs a seekable file: copy the asset to the cache
			File file = new File(getCacheDir(), name);
			InputStream in = getAssets().open(name);
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			// read returns -1 at the end of the stream, which ends the copy.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			out.close();
			PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
			int width = getResources().getDisplayMetrics().widthPixels;
			for (int i = 0; i < renderer.getPageCount(); i++) {
				PdfRenderer.Page page = renderer.openPage(i);
				// Height keeps the page's aspect ratio: a 612 by 792 page on a 1080-pixel-wide
				// screen gives 1080 * 792 / 612 = 1397 rows after integer division.
				Bitmap bm = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
				// The page content is drawn over this white fill, which forms the page background.
				bm.eraseColor(Color.WHITE);
				page.render(bm, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
				page.close();
				ImageView iv = new ImageView(this);
				iv.setImageBitmap(bm);
				iv.setAdjustViewBounds(true);
				pages.addView(iv);
			}
			renderer.close();
		} catch (Exception e) {
			Toast.makeText(this, "Không mở được tài liệu " + name, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(pages);
		setContentView(scroll);
	}
}
