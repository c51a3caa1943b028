/*
 * Exercises the full-screen photo view opened from the reader's picture button. readArticle opens
 * a list row and waits until the reader has written the picture under the offline image folder on
 * external storage. shown reads the bitmap back from an ImageView. One test compares the displayed
 * bitmap's size with the served file, then toggles the storage state to check both the refusal
 * toast and the saved copy. The other gives an article a picture the server lacks and expects the
 * retry view.
 */
package com.talrilia.forex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The reader's picture button opens the article's picture full screen (NewsPhotoDetail), from the
 * backend replacement's image files, and saves it to the phone's album when the SD card is in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsPhotoTest {
	private AppHost host;

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	/** Opens row i's article and waits until the reader has kept its picture, as it does for the photo view. */
	static NewsDetailActivity2 readArticle(AppHost host, int i, String title, String picture) throws Exception {
		// openRow waits for the list, and page then waits for the title in the reader's WebView.
		NewsDetailActivity2 reader = NewsReaderTest.openRow(host, i);
		NewsReaderTest.page(host, reader, title);
		// The file name is the last segment of the picture URL; for n1.jpg the URL ends in
		// /n1.jpg.
		final File kept = new File(Environment.getExternalStorageDirectory(), "/.com.talrilia.forex/offline/newsimg/" + picture);
		// Polls the length rather than existence, so it waits until bytes have been written.
		host.runUntil(() -> kept.length() > 0, 20000);
		return reader;
	}

	static Bitmap shown(ImageView view) {
		// Null when no drawable is set or it is not a bitmap, so runUntil can poll until the
		// picture arrives.
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	@Test
	public void theArticlePictureShowsAndIsSavedWhenTheSdCardIsIn() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", NewsReaderTest.NEWS));
		NewsDetailActivity2 reader = readArticle(host, 0, "人民币中间价小幅上调", "n1.jpg");
		reader.findViewById(R.id.img).performClick();
		final NewsPhotoDetail photo = host.runUntil(NewsPhotoDetail.class, 20000);
		final ImageView image = (ImageView) photo.findViewById(R.id.newsimageview);
		host.runUntil(() -> shown(image) != null, 20000);
		// The served file lives under img/ in the server's data directory; matching width and
		// height ties the shown bitmap to it.
		Bitmap served = BitmapFactory.decodeFile(new File(host.server.dataDir(), "img/n1.jpg").getPath());
		assertEquals(served.getWidth(), shown(image).getWidth());
		assertEquals(served.getHeight(), shown(image).getHeight());
		assertEquals(View.VISIBLE, image.getVisibility());

		final File saved = new File(Environment.getExternalStorageDirectory(), "/.com.talrilia.forex/talrilia_forex/n1.jpg");
		// With storage marked as removed, download must refuse with a toast and write nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		photo.findViewById(R.id.download).performClick();
		host.step();
		assertEquals(photo.getString(R.string.no_sdcard), ShadowToast.getTextOfLatestToast());
		assertTrue(!saved.exists());

		// Once storage is mounted again, the copy lands under talrilia_forex in the app's hidden
		// folder; the length poll waits for the write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		photo.findViewById(R.id.download).performClick();
		host.runUntil(() -> saved.length() > 0, 20000);
		assertEquals(photo.getString(R.string.photo_down_local_success), ShadowToast.getTextOfLatestToast());
		assertEquals(served.getWidth(), BitmapFactory.decodeFile(saved.getPath()).getWidth());
	}

	@Test
	public void aPictureTheServerLacksShowsTheRetryImage() throws Exception {
		// Article 180009 has age 5, the newest, so it is row 0. Its picture URL has no file on the
		// server.
		host = new AppHost(AppHost.data("news.tsv", NewsListTest.HEAD
				+ NewsListTest.row("180009", "100098426", "1", "", "无图可看", "http://img.talrilia.com/wxcms/ad/gone.jpg", 5, "", "<p>图片已删除。</p>")
				+ NewsListTest.channel("100098426", "要闻", 1000, 4)));
		NewsDetailActivity2 reader = NewsReaderTest.openRow(host, 0);
		NewsReaderTest.page(host, reader, "无图可看");
		reader.findViewById(R.id.img).performClick();
		final NewsPhotoDetail photo = host.runUntil(NewsPhotoDetail.class, 20000);
		// The retry view shows, a timeout toast appears and the image view stays invisible.
		host.runUntil(() -> photo.findViewById(R.id.refresh_view).getVisibility() == View.VISIBLE, 20000);
		assertEquals(photo.getString(R.string.load_time_out), ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, photo.findViewById(R.id.newsimageview).getVisibility());
	}
}
