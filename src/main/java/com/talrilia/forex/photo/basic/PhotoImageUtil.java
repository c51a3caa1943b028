/*
 * Loads remote images into ImageViews and saves them to external storage, using three stores: the
 * CacheManager memory cache, a temporary picture directory and an album directory. downloadToCache
 * checks memory, then the temporary directory. Otherwise it puts a placeholder DownloadDrawable in
 * the view and starts a BitmapDownloaderTask. The drawable holds a weak reference to its task, so
 * a later request for the same view can find and cancel a download for another URL, and the task
 * sets its result only while the view still shows such a placeholder. downloadToLocal walks the
 * same stores before writing into the album directory and asking the media scanner to index the
 * file. Scaled loading fetches an image once to read its size, then requests a resized variant by
 * rewriting the URL.
 */
package com.talrilia.forex.photo.basic;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.talrilia.forex.R;
import com.talrilia.forex.SetActivity;
import com.talrilia.forex.util.FileUtils;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PhotoImageUtil {

	private static String url;

	private static String listBitmapNames;

	/**
	 * 图片要存放的目录 sdcard/.com.talrilia.forex/talrilia_forex
	 */
	public static final String PIC_DIR = "/.com.talrilia.forex/talrilia_forex";
	
	/**
	 * Directory read by getBitmapFromIMGSDK, whose file names come from
	 * FileUtils.getOfflinefileNameFromUrl rather than Utility.getFileNameFromUrl.
	 */
	public static final String IMG_PIC_DIR = "/.com.talrilia.forex/offline/newsimg/";
	/**
	 * 临时图片存放路径
	 */
	public static final String TEMP_PIC_DIR = "/.com.talrilia.forex/offline/temp_pic/";
	
	public static final int PIC_TYPE = 2;

	/**
	 * 图片结果放到本地的结果标识

	 */
	private static final int TO_SDCARD = 2;

    /**
     * Result type telling BitmapDownloaderTask.onPostExecute to show the bitmap in its ImageView;
     * TO_SDCARD instead writes it into the given directory.
     */
    private static final int TO_CACHE = 1;
	/**
	 * 下载图片到本地缓存
	 * 
	 * @param context
	 * @param url
	 *            图片的URL地址
	 * @param iv
	 *            用于展示图片的ImageView
	 * @param taskType
	 *            用于区分加载图片的任务类型
	 * 
	 */
	public static void downloadToCache(Context context, String url,
			ImageView iv, int taskType) {
		try {
			// Only these three task types consult the memory cache and the temporary directory
			// first; taskType 4 always goes to the download path below.
			if (taskType == 3
					|| taskType == 2||taskType == 1) {
				CacheManager cacheManager = CacheManager.getInstance();
				// When the cache reports the URL, the method returns here even if the lookup
				// yields null, so the view keeps whatever it showed.
				if (cacheManager.existsDrawable(url)) {
					Bitmap bitmap = cacheManager.getDrawableFromCache(url);
					if (bitmap != null) {
						iv.setImageBitmap(bitmap);
					}
					return;
				} else {
					Bitmap bitmap = getBitmapFromTempSDK(url);
					if (bitmap != null) {
						iv.setImageBitmap(bitmap);
						// A hit in the temporary directory is promoted into the memory cache, so
						// the next call for this URL is served by the branch above.
						cacheManager.cacheDrawable(url, bitmap);
						return;
					}
				}
			}
			// False means the view already holds a task for this same URL, so no second download
			// starts; a task for a different URL is stopped and cancelled inside the call.
			if (cancelPotentialBitmapDownload(url, iv)) {
				int resID = 0;
				// Placeholder choice: 2 and 3 share one drawable, while 4 and 1 each have their
				// own; any other value leaves resID at 0.
				if (taskType == 2 || taskType == 3) {
					resID = R.drawable.defaultbg_photo;
				} else if (taskType == 4) {
					resID = R.drawable.loading_icon;
				} else if (taskType == 1) {
					resID = R.drawable.loading_scale_icon;
				}
				InputStream is = context.getResources().openRawResource(resID);
				BitmapDrawable defaultDrawable = new BitmapDrawable(is);
				try {
					is.close();
				} catch (IOException e) {
				}
				BitmapDownloaderTask task = new BitmapDownloaderTask(iv);
				// Wrapping the placeholder ties the task to the view, which is how
				// cancelPotentialBitmapDownload and onPostExecute later tell whether the view
				// still belongs to this request.
				DownloadDrawable downloadDrawable = new DownloadDrawable(
						defaultDrawable, task);
				if (downloadDrawable != null) {
					iv.setImageDrawable(downloadDrawable);
				}
				// Argument order must match doInBackground: context, url, target directory (null
				// because TO_CACHE writes no file), result type, task type.
				task.execute(context, url, null, Integer.valueOf(TO_CACHE),
						Integer.valueOf(taskType));
			}
		} catch (RejectedExecutionException e) {
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * 从相册加载SDCard中的Bitmap
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap getBitmapFromSDK(String url) {
		// Full path of the album directory on external storage; this local shadows the constant of
		// the same name.
		String PIC_DIR = new StringBuilder().append(
				Environment.getExternalStorageDirectory().toString())
				.append(PhotoImageUtil.PIC_DIR).toString();
		FileInputStream fis = null;
		Bitmap bitmap = null;
		try {
			fis = new FileInputStream(new File(PIC_DIR,
					Utility.getFileNameFromUrl(url)));
			// decodeStream gives null for an undecodable file, and a missing file is caught below,
			// so callers see null in both cases.
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {

		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
			}
		}
		return bitmap;
	}

	public static Bitmap getBitmapFromTempSDK(String url) {
		String path = new StringBuilder().append(
				Environment.getExternalStorageDirectory().toString())
				.append(TEMP_PIC_DIR).toString();
		FileInputStream fis = null;
		Bitmap bitmap = null;
		try {
			fis = new FileInputStream(new File(path,
					Utility.getFileNameFromUrl(url)));
			// The whole file is read into memory before decoding; a read failure is caught and
			// yields null.
			byte[] bytes = getByteFromStream(fis);
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
			}
		}
		return bitmap;
	}
	
	public static Bitmap getBitmapFromIMGSDK(String url) {
		String path = new StringBuilder().append(
				Environment.getExternalStorageDirectory().toString())
				.append(IMG_PIC_DIR).toString();
		FileInputStream fis = null;
		Bitmap bitmap = null;
		try {
			fis = new FileInputStream(new File(path,
					FileUtils.getOfflinefileNameFromUrl(url)));
			byte[] bytes = getByteFromStream(fis);
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
			}
		}
		return bitmap;
	}
	/**
	 * 从缓存目录中读取图片
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap readBitmapFromTempSDK(String url) {
		Bitmap bit = null;
		String filePath = new StringBuilder().append(
				Environment.getExternalStorageDirectory().toString())
				.append(TEMP_PIC_DIR)
				.append(Utility.getFileNameFromUrl(url)).toString();
		BufferedInputStream bi = null;
		try {
			FileInputStream fis = new FileInputStream(filePath);
			bi = new BufferedInputStream(fis);
			// The options decode the file at full size as ARGB_8888 without dithering.
			BitmapFactory.Options opt = setBitmapOption(filePath,
					Utility.screenWidth, Utility.screenHeight);
			// Any failure, a missing file included, is swallowed by the catch and the method
			// returns null.
			bit = BitmapFactory.decodeStream(bi, null, opt);
		} catch (Exception e) {
		} finally {
			try {
				if (bi != null) {
					bi.close();
				}
			} catch (IOException e) {
			}
		}
		return bit;
	}

	/**
	 * 设置BitmapFactory的Option
	 * 
	 * @param filePath
	 * @param widthPixels
	 * @param heightPixels
	 * @return
	 */
	private static BitmapFactory.Options setBitmapOption(String filePath,
			int widthPixels, int heightPixels) {
		BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
		// The bounds-only pass reads the header into outWidth and outHeight without allocating
		// pixels; inJustDecodeBounds is reset before returning, so the caller's decode produces a
		// real bitmap.
		bfoOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, bfoOptions);
		int imageWidth = bfoOptions.outWidth;
		int imageHeight = bfoOptions.outHeight;
		bfoOptions.inDither = false;
		bfoOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		bfoOptions.inJustDecodeBounds = false;
		return bfoOptions;
	}

	/**
	 * Saves the image for url into the album directory, trying sources in order: already present
	 * there (only a success toast), memory cache, temporary directory, then the network.
	 */
	public static void downloadToLocal(Context context, String url) {
		CacheManager cacheManager = CacheManager.getInstance();
		String PIC_DIR = new StringBuilder().append(
				Environment.getExternalStorageDirectory().toString())
				.append(PhotoImageUtil.PIC_DIR).toString();
		File imageDir = new File(PIC_DIR);
		Bitmap bm = getBitmapFromSDK(url);
		if (bm != null) {
			LogUtils.e("downBitmap", "相册");
			ToastBasic.showToast(R.string.photo_down_local_success);
		} else {
			if (cacheManager.existsDrawable(url)) {
				LogUtils.e("downBitmap", "缓存");
				bm = cacheManager.getDrawableFromCache(url);
				// Re-encoded as PNG and written under the URL-derived name that getBitmapFromSDK
				// looks up, so a second call finds it in the first branch.
				storeBitmapToSdcard(context, bm, imageDir, url, false);
			} else {
				bm = getBitmapFromTempSDK(url);
				if (bm != null) {//从临时缓存目录中直接载入图片
					LogUtils.e("downBitmap", "临时缓存");
					storeBitmapToSdcard(context, bm, imageDir, url, false);
				} else {//网络加载图片
					if (Utility.CheckNetwork(context)) {
						LogUtils.e("downBitmap", "网络请求");
						// No view is passed, so onPostExecute takes the TO_SDCARD branch; task
						// type 3 also makes doInBackground put the bitmap in the memory cache and
						// temporary directory before the album write.
						BitmapDownloaderTask task = new BitmapDownloaderTask(
								null);
						task.execute(context, url, imageDir,
								Integer.valueOf(TO_SDCARD),
								Integer.valueOf(3));
					} else {
						ToastBasic.showToast(R.string.net_error);
					}

				}
			}
		}
	}

	/**
	 * Writes the bitmap as PNG into imageDir under the URL-derived name and broadcasts a media
	 * scan for the file; a null bitmap does nothing at all, with no toast.
	 */
	public static void storeBitmapToSdcard(Context context, Bitmap bitmap,
			File imageDir, String url, boolean isForShare) {
		if (bitmap != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			byte[] bytes = bos.toByteArray();
			String fileName = Utility.getFileNameFromUrl(url);
			if (!imageDir.exists()) {
				imageDir.mkdirs();
			}
			File file = new File(imageDir, fileName);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				fos.write(bytes);
				fos.flush();
				// isForShare suppresses only the success toast; a failed write still shows the
				// failure toast.
				if (!isForShare) {
					ToastBasic.showToast(context.getResources().getString(
							R.string.photo_down_local_success));
				}
				Uri uri = Uri.fromFile(file);
				Intent intent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
				// The scan broadcast lets the system gallery pick up the new file.
				context.sendBroadcast(intent);
			} catch (Exception e) {
				ToastBasic.showToast(context.getResources().getString(
						R.string.photo_down_local_failed));

			} finally {
				try {
					if (bos != null) {
						bos.close();
					}
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {

				}
			}

		}

	}

	/**
	 * Stores the bitmap as PNG in TEMP_PIC_DIR, where getBitmapFromTempSDK and
	 * readBitmapFromTempSDK read it back; write errors are silent.
	 */
	public static void storeTempPicToSDK(String url, Bitmap bitmap) {
		// Without mounted external storage nothing is written.
		if (!(Environment.getExternalStorageState())
				.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		if (bitmap != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			byte[] bytes = bos.toByteArray();
			String path = new StringBuilder().append(
					Environment.getExternalStorageDirectory().toString())
					.append(TEMP_PIC_DIR).toString();
			File imageDir = new File(path);
			if (!imageDir.exists()) {
				imageDir.mkdirs();
			}
			File file = new File(imageDir, Utility.getFileNameFromUrl(url));
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				fos.write(bytes);
				fos.flush();
				// Set only after the bytes are written and flushed, so SetActivity sees that the
				// temporary directory changed.
				SetActivity.isSDKChanged = true;
			} catch (Exception e) {

			} finally {
				try {
					if (bos != null) {
						bos.close();
					}
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {

				}
			}

		}
	}

	/**
	 * Inserts a MediaStore images row whose only value is the title derived from url.
	 */
	public static void storeBitmapToAlbum(Context context, Bitmap bitmap,
			File imageDir, String url) {
		String fileName = Utility.getFileNameFromUrl(url);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, fileName);
		context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				values);
	}

	/**
	 * Writes the bitmap under the "TalriLia" directory and returns null if the write fails.
	 */
	public static File getBitmapFile(Bitmap bitmap, String url) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		byte[] bytes = bos.toByteArray();
		File sdcardDir = Environment.getExternalStorageDirectory();
		String fileName = Utility.getFileNameFromUrl(url);
		File imageDir = new File(sdcardDir + "/TalriLia");
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}
		File file = new File(imageDir, fileName);
		FileOutputStream fos = null;
		try {
			// FileOutputStream truncates an existing file, so an earlier image with the same
			// URL-derived name is replaced.
			fos = new FileOutputStream(file);
			fos.write(bytes);
			fos.flush();
		} catch (Exception e) {
			file = null;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
		return file;
	}

	/**
	 * Returns true when a new download should start: the view has no task, or its task was for
	 * another URL and has just been stopped and cancelled.
	 */
	private static boolean cancelPotentialBitmapDownload(String url,
			ImageView imageView) {
		BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloadTask(imageView);
		if (bitmapDownloaderTask != null) {
			// The task's url is assigned only inside doInBackground, so a queued task that has not
			// started yet reads null here and is always cancelled by a new request.
			String bitmapURL = bitmapDownloaderTask.url;
			if ((bitmapURL == null) || (!bitmapURL.equals(url))) {
				// The flag keeps the old task from setting its bitmap into the view; cancel(true)
				// also interrupts its background work.
				bitmapDownloaderTask.stopDownBitmap();
				bitmapDownloaderTask.cancel(true);
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * The task is found only through the view's current drawable; any other drawable, or a task
	 * already collected through the weak reference, gives null.
	 */
	private static BitmapDownloaderTask getBitmapDownloadTask(
			ImageView imageView) {
		BitmapDownloaderTask bitmapDownloaderTask = null;
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable != null && drawable instanceof DownloadDrawable) {
				DownloadDrawable downloadDrawable = (DownloadDrawable) drawable;
				bitmapDownloaderTask = downloadDrawable.getBitmapDownloadTask();
			}
		}
		return bitmapDownloaderTask;
	}

	/**
	 * 下载图片
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap getImageFromUrl(String url) {
		if (url == null) {
			return null;
		}
		HttpGet httpRequest = new HttpGet(url);
		// Each call builds a new HttpClient and shuts down its connection manager in finally, so
		// no connections are pooled between calls.
		HttpClient httpClient = new DefaultHttpClient();
		InputStream inputStream = null;
		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// Any status other than 200 falls through to return null.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = httpResponse.getEntity();
				if (null != entity) {
					inputStream = null;
					try {
						inputStream = entity.getContent();
						BitmapFactory.Options o = new BitmapFactory.Options();
						// inPurgeable lets older Android versions reclaim the decoded pixels under
						// memory pressure.
						o.inPurgeable = true;
						byte[] btImage = getByteFromStream(inputStream);
						Bitmap bitmap = BitmapFactory.decodeByteArray(btImage,
								0, btImage.length, o);
						return bitmap;
					} finally {
						if (inputStream != null) {
							inputStream.close();
						}
						entity.consumeContent();
					}
				}
			}
		} catch (ClientProtocolException e) {
			httpRequest.abort();
		} catch (UnknownHostException e) {
			httpRequest.abort();
		} catch (SocketTimeoutException e) {
			httpRequest.abort();
		} catch (IOException e) {
			httpRequest.abort();
		} catch (Exception e) {
			httpRequest.abort();
		} catch (OutOfMemoryError ex) {
			httpRequest.abort();
		} finally {
			httpRequest.abort();
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * Fetches the image twice: first the full bytes, used only to read its dimensions, then the
	 * resized variant at the URL built by getBitmapScaleUrl.
	 */
	public static Bitmap getImageFromUrlsByScale(
			NewsBigImageDownThread.ImageDownloadItem item) {
		if (item == null) {
			return null;
		}
		String url = item.imageUrl;
		if (url == null) {
			return null;
		}
		URL urlPath;
		InputStream is = null;
		HttpURLConnection conn = null;
		LogUtils.e("url", url);
		try {
			urlPath = new URL(url);
			conn = (HttpURLConnection) urlPath.openConnection();
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(7000);
			conn.setRequestMethod("GET");
			int responseCode = conn.getResponseCode();
			if (HttpURLConnection.HTTP_OK == responseCode) {
				try {
					is = (conn.getInputStream());
					byte[] btImage = getByteFromStream(is);
					String scaleUrl = "";
					// isDefined selects the item's own width and height as bounds; otherwise the
					// screen size is used.
					if (item.isDefined) {
						scaleUrl = getBitmapScaleUrl(btImage, url,
								item.imgWidth, item.imgHeight);
					} else {
						scaleUrl = getBitmapScaleUrl(btImage, url);
					}
					// Whatever the second request returns, null included, is the result.
					return getImageFromUrls(scaleUrl);
				} finally {
					if (is != null) {
						is.close();
						conn.disconnect();
					}
				}
			} else {
				return null;
			}
		} catch (SocketTimeoutException localSocketTimeoutException) {
			return null;
		} catch (UnknownHostException localUnknownHostException) {
			return null;
		} catch (Exception localMalformedURLException) {
			return null;
		}
	}

	/**
	 * 图集详细界面，图片需要放大 所以需要加载大图
	 * 
	 * @param url
	 * @param widthPicture
	 * @param heightPicture
	 * @return
	 */
	public static Bitmap getImageFromUrlsByScale(String url,
			int widthPicture, int heightPicture) {
		if (url == null) {
			return null;
		}
		URL urlPath;
		InputStream is;
		HttpURLConnection conn;
		LogUtils.e("url", url);
		try {
			urlPath = new URL(url);
			conn = (HttpURLConnection) urlPath.openConnection();
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(7000);
			conn.setRequestMethod("GET");
			is = null;
			int responseCode = conn.getResponseCode();
			if (HttpURLConnection.HTTP_OK == responseCode) {
				/**
				 * 最大的宽度与高度，超过这个范围需要对图片进行裁剪
				 */
				try {
					is = conn.getInputStream();
					byte[] btImage = getByteFromStream(is);
					// Same two-request flow as the item overload, bounded by the caller's width
					// and height.
					String scaleUrl = getBitmapScaleUrl(btImage, url,
							widthPicture, heightPicture);
					return getImageFromUrls(scaleUrl);
				} finally {
					if (is != null) {
						is.close();
						conn.disconnect();
					}
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Fits the image inside maxWidth by maxHeight, keeping its aspect ratio; images already inside
	 * the bounds keep their size.
	 */
	private static String getBitmapScaleUrl(byte[] btImage, String url,
			int maxWidth, int maxHeight) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(btImage, 0, btImage.length, o);
		int bitmapWidth = o.outWidth;
		int bitmapHeight = o.outHeight;
		int targetWidth = bitmapWidth;
		int targetHeight = bitmapHeight;
		// Integer division, so 1000x999 gives 1 and counts as landscape. Example: 1600x900 with
		// maxWidth 800 gives targetHeight 800*900/1600 = 450, so 800x450.
		if (bitmapWidth / bitmapHeight >= 1) {
			if (bitmapWidth >= maxWidth) {
				targetHeight = maxWidth * bitmapHeight / bitmapWidth;
				targetWidth = maxWidth;
			} else {
				targetHeight = bitmapHeight;
				targetWidth = bitmapWidth;
			}

		} else if (bitmapHeight / bitmapWidth >= 1) {
			if (bitmapHeight >= maxHeight) {
				targetWidth = maxHeight * bitmapWidth / bitmapHeight;
				targetHeight = maxHeight;
			} else {
				targetHeight = bitmapHeight;
				targetWidth = bitmapWidth;
			}
		}
		return getScaleImgUrl(url, targetWidth, targetHeight);
	}

	/**
	 * Same fitting as the overload above, bounded by Utility.screenWidth and screenHeight; for a
	 * 720-pixel-wide screen, 1440x900 becomes 720x450.
	 */
	private static String getBitmapScaleUrl(byte[] btImage, String url) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(btImage, 0, btImage.length, o);
		int bitmapWidth = o.outWidth;
		int bitmapHeight = o.outHeight;
		int targetWidth = bitmapWidth;
		int targetHeight = bitmapHeight;
		if (bitmapWidth / bitmapHeight >= 1) {
			if (bitmapWidth >= Utility.screenWidth) {
				targetWidth = Utility.screenWidth;
				targetHeight = Utility.screenWidth * bitmapHeight
						/ bitmapWidth;
			} else {
				targetHeight = bitmapHeight;
				targetWidth = bitmapWidth;
			}
		} else if (bitmapHeight / bitmapWidth >= 1) {
			if (bitmapHeight >= Utility.screenHeight) {
				targetHeight = Utility.screenHeight;
				targetWidth = Utility.screenHeight * bitmapWidth
						/ bitmapHeight;
			} else {
				targetHeight = bitmapHeight;
				targetWidth = bitmapWidth;
			}
		}
		return getScaleImgUrl(url, targetWidth, targetHeight);
	}

	/**
	 * 通过URL获取imageview里面的图片
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap getImageFromUrls(String url) {
		if (url == null) {
			return null;
		}
		URL urlPath;
		InputStream is;
		LogUtils.e("url", url);
		HttpURLConnection conn;
		BitmapFactory.Options o;
		try {
			urlPath = new URL(url);
			conn = (HttpURLConnection) urlPath.openConnection();
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// Compressed transfer is requested only for URLs not ending in .jpg.
			if (!url.endsWith(".jpg")) {
				conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
			}
			conn.setRequestMethod("GET");
			conn.connect();
			int responseCode = conn.getResponseCode();
			is = null;
			if (HttpURLConnection.HTTP_OK == responseCode) {
				try {
					is = conn.getInputStream();
					byte[] btImage = getByteFromStream(is);
					// getBitmapOptions decodes as RGB_565, two bytes per pixel instead of four for
					// ARGB_8888.
					o = getBitmapOptions(btImage);
					return BitmapFactory.decodeByteArray(btImage, 0,
							btImage.length, o);
				} finally {
					if (is != null) {
						is.close();
						conn.disconnect();
					}
				}
			} else {
				return null;
			}
		} catch (SocketTimeoutException localSocketTimeoutException) {
			LogUtils.e("socketTime", "图片请求超时");
			return null;
		} catch (UnknownHostException localUnknownHostException) {
			return null;
		} catch (Exception localMalformedURLException) {
			return null;
		}
	}

	private static BitmapFactory.Options getBitmapOptions(byte[] btImage) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(btImage, 0, btImage.length, o);
		// quality is fixed at 2, so only the RGB_565 branch runs.
		int quality = 2;
		switch (quality) {
		case 1:
			o.inPreferredConfig = Bitmap.Config.ALPHA_8;
			break;

		case 2:
			o.inPreferredConfig = Bitmap.Config.RGB_565;
			break;

		case 4:
			o.inPreferredConfig = Bitmap.Config.ARGB_8888;
			break;

		default:
			break;
		}
		o.inJustDecodeBounds = false;
		o.inPurgeable = true;
		o.inInputShareable = true;
		return o;

	}

	/**
	 * 通过url 下载图片，无网络时通知handler
	 * 
	 * @param url
	 * @param handler
	 * @param context
	 * @return
	 */
	public static Bitmap getImageFromUrls(String url, Handler handler,
			Context context) {
		if (url == null) {
			return null;
		}
		// Without a network the handler gets message 2, and the ImageBigDownloadThread instance
		// for this handler is stopped before returning null.
		if (!Utility.CheckNetwork(context)) {
			handler.sendEmptyMessage(2);
			ImageBigDownloadThread thread = ImageBigDownloadThread
					.getInstance(handler, context);
			thread.stopThread();
			return null;
		}
		URL urlPath;
		InputStream is;
		HttpURLConnection conn;
		try {
			urlPath = new URL(url);
			conn = (HttpURLConnection) urlPath.openConnection();
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			// This overload uses shorter 5-second timeouts than the other download methods.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			if (!url.endsWith(".jpg")) {
				conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
			}
			conn.setRequestMethod("GET");
			conn.connect();
			int responseCode = conn.getResponseCode();
			is = null;
			if (HttpURLConnection.HTTP_OK == responseCode) {
				try {
					is = conn.getInputStream();
					BitmapFactory.Options o = new BitmapFactory.Options();
					o.inPurgeable = true;
					byte[] btImage = getByteFromStream(is);
					return BitmapFactory.decodeByteArray(btImage, 0,
							btImage.length, o);
				} finally {
					if (is != null) {
						is.close();
						conn.disconnect();
					}
				}
			} else {
				return null;
			}
		} catch (Exception localMalformedURLException) {
			return null;
		}
	}

	/**
	 * 将Inputstream转成byte[]
	 * 
	 * @param is
	 * @return
	 * @throws IOException
	 */
	private static byte[] getByteFromStream(InputStream is) throws IOException {
		// Reads 1024-byte chunks until read returns -1, so a 2500-byte stream arrives as 1024,
		// 1024 and 452 bytes; the stream is left open for the caller to close.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] bytes = new byte[1024];
		while (true) {
			int length = is.read(bytes);
			if (length == -1) {
				break;
			}
			baos.write(bytes, 0, length);
		}
		return baos.toByteArray();
	}

	/**
	 * 
	 * 下载图片
	 * 
	 * @param urls
	 * @param mHandler
	 */

	public static void downloadBitmapsToCache(String[] urls, Handler mHandler) {
		CacheManager cacheManager = CacheManager.getInstance();
		ArrayList<String> cacheUrls = null;
		ArrayList<String> downloadUrls = null;
		for (int i = 0, len = urls.length; i < len; i++) {
			// Index 0 is skipped and neither checked nor downloaded.
			if (i == 0) {
				continue;
			}
			// Example: urls [x, a, b, c] with only a cached gives cacheUrls [a] and downloadUrls
			// [b, c].
			if (cacheManager.existsDrawable(urls[i])) {
				if (cacheUrls == null) {
					cacheUrls = new ArrayList<String>();
				}
				cacheUrls.add(urls[i]);
			} else {
				if (downloadUrls == null) {
					downloadUrls = new ArrayList<String>();
				}
				downloadUrls.add(urls[i]);
			}
		}
		// When every URL is cached, no task runs and the handler gets no message.
		if (downloadUrls == null || downloadUrls.isEmpty()) {
			return;
		}
		BitmapsDownloaderTask bitmapsDownloaderTask = new BitmapsDownloaderTask();
		// Argument order must match doInBackground: download list, handler, cached list (which may
		// be null).
		bitmapsDownloaderTask.execute(downloadUrls, mHandler, cacheUrls);
	}

	/**
	 * Downloads one image off the main thread; depending on type it either shows the result in a
	 * view or writes it to a directory.
	 */
	static class BitmapDownloaderTask extends AsyncTask<Object, Void, Bitmap> {

		private String url;

		private CacheManager cacheManager;

		private int type;

		private int taskType;

		/**
		 * Held weakly so a pending download does not keep the view alive.
		 */
		private final WeakReference<ImageView> imageViewReference;

		private Context context;

		private File imageDir;

		private boolean stopDown;

		public BitmapDownloaderTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
			cacheManager = CacheManager.getInstance();
		}

		@Override
		protected Bitmap doInBackground(Object... obj) {
			context = (Context) obj[0];
			url = (String) obj[1];
			imageDir = (File) obj[2];
			type = (Integer) obj[3];
			taskType = (Integer) obj[4];
			Bitmap bmp = getImageFromUrl(url);
			if (bmp == null) {
				return null;
			}
			// Only task types 2 and 3 fill the memory cache and temporary directory; other types
			// return the bitmap without storing it.
			switch (taskType) {
			case 2:
			case 3:
				cacheManager.cacheDrawable(url, bmp);
				storeTempPicToSDK(url, bmp);
				break;
			default:
				break;
			}
			return bmp;
		}

		public void stopDownBitmap() {
			stopDown = true;
		}
		
		@Override
		protected void onPostExecute(Bitmap bitmap) {

			if (isCancelled()) {
				bitmap = null;
			}

			switch (type) {
			case TO_SDCARD:
				// A failed download arrives as null, so storeBitmapToSdcard writes nothing and
				// shows no toast.
				storeBitmapToSdcard(context, bitmap, imageDir, url, false);
				break;
			case TO_CACHE:
				if (imageViewReference != null) {
					ImageView imageView = imageViewReference.get();
					if (bitmap != null && imageView != null) {
						Drawable drawable = imageView.getDrawable();
						// The bitmap is set only while the view still shows a placeholder and
						// stopDownBitmap was never called; once set, the view no longer holds a
						// DownloadDrawable.
						if (drawable != null
								&& drawable instanceof DownloadDrawable&&!stopDown) {
							imageView.setImageBitmap(bitmap);
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Downloads several URLs in one background pass, caches each success and reports the combined
	 * list to a handler.
	 */
	static class BitmapsDownloaderTask extends
			AsyncTask<Object, Void, ArrayList<String>> {

		private ArrayList<String> urls;

		private Handler mHandler;

		private ArrayList<String> cacheUrls;

		private ArrayList<String> downloadUrls;

		@Override
		protected ArrayList<String> doInBackground(Object... data) {
			urls = (ArrayList<String>) data[0];
			mHandler = (Handler) data[1];
			cacheUrls = (ArrayList<String>) data[2];
			if (urls != null && urls.size() > 0) {
				downloadUrls = new ArrayList<String>(urls.size());
			}
			CacheManager cacheManager = CacheManager.getInstance();
			// Downloads run one after another on the task's thread; a failed URL is left out of
			// the result.
			for (String url : urls) {
				Bitmap bmp = getImageFromUrl(url);
				if (bmp != null) {
					downloadUrls.add(url);
					cacheManager.cacheDrawable(url, bmp);
				}
			}
			if (cacheUrls != null) {
				// Cached URLs follow the downloaded ones: downloads [b, c] where c fails plus
				// cached [a] give [b, a].
				downloadUrls.addAll(cacheUrls);
			}
			return downloadUrls;
		}

		@Override
		protected void onPostExecute(ArrayList<String> descUrls) {
			if (descUrls == null || descUrls.size() == 0) {
				return;
			}
			Message msg = mHandler.obtainMessage();
			// The handler receives message 1 with the URL list as obj; an empty list sends
			// nothing.
			msg.what = 1;
			msg.obj = descUrls;
			mHandler.sendMessage(msg);
			super.onPostExecute(descUrls);
		}

	}

	/**
	 * Placeholder drawable that shows a default bitmap while weakly holding the task that will
	 * replace it.
	 */
	public static class DownloadDrawable extends BitmapDrawable {

		private final WeakReference<BitmapDownloaderTask> reference;

		public DownloadDrawable(BitmapDrawable defaultBm,
				BitmapDownloaderTask task) {
			super(defaultBm.getBitmap());
			reference = new WeakReference<PhotoImageUtil.BitmapDownloaderTask>(
					task);
		}

		public BitmapDownloaderTask getBitmapDownloadTask() {
			return reference.get();
		}

	}

	private static String getScaleImgUrl(String imgUrl, int targetWidth,
			int targetHeight) {
		imgUrl = imgUrl.replace("http://", "http://minimg.talrilia.com/");
		imgUrl = imgUrl.replace(".jpg", "_" + targetWidth + "x" + targetHeight
				+ ".jpg");
		return imgUrl;
	}

}
