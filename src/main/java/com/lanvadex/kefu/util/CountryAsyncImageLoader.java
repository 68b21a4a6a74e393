/*
 * Loads an image by URL in three tiers. First it checks a per-instance map of soft references
 * keyed by the full URL. Next it checks a file named after the URL's last path segment in an
 * images folder on external storage. Last it fetches from the network on a new thread. Cache and
 * disk hits return the drawable at once; otherwise loadDrawable returns null and the result
 * arrives later through ImageCallback. loadImageFromUrl reads the fileName and
 * storeImageDictionary fields that loadDrawable sets, so it writes to disk only after such a call.
 */
package com.lanvadex.kefu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class CountryAsyncImageLoader {
	
	private static final String TAG = "CountryAsyncImageLoader";
	private Bitmap bitmap;
	
	String storeImageDictionary=null;
	String fileName="";

	private HashMap<String, SoftReference<Drawable>> imageCache;

	public CountryAsyncImageLoader() {
		imageCache = new HashMap<String, SoftReference<Drawable>>();
	}

	public Drawable loadDrawable(final Context context, final String imageUrl,
			final ImageCallback imageCallback) {
		
		// The key is the full URL, and fileName then becomes its last path segment; for example, a
		// URL ending in /img/cn.png gives fileName cn.png. With a null or empty URL, both keep the
		// previous value of fileName, which starts empty.
		if(imageUrl!=null && imageUrl.length()!=0){
			fileName=imageUrl;
		}
		final String key=fileName;
		
		if(imageUrl!=null && imageUrl.length()!=0){
			fileName=imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		}
		
		Drawable drawable =null;
		// A soft reference cleared by the garbage collector leaves its map entry in place and
		// falls through to the disk lookup.
		if (imageCache.containsKey(key)) {
			SoftReference<Drawable> softReference = imageCache.get(key);
			drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}
		
		storeImageDictionary=isExistsFilePath();
		if(storeImageDictionary!=null){
			String picPath = storeImageDictionary+fileName;
			File file = new File(picPath);
			if(file.exists()){
				drawable = Drawable.createFromPath(file.toString());
				if (drawable != null) {
					return drawable;
				}
				// A file that exists but cannot be decoded is deleted, so the network load below
				// can write it again.
				file.delete();
			}
		}
		
		// The handler binds to the calling thread's Looper, so loadDrawable must run on a Looper
		// thread such as the main thread. imageLoaded then runs there, and any exception it throws
		// is printed and dropped.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				try {
					imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		new Thread() {
			public void run() {
				try{
					Drawable drawable_thread =null;
					if(imageUrl!=null){
						drawable_thread =loadImageFromUrl(imageUrl);
						// Only a non-null drawable is cached and reported; a failed load sends no
						// callback.
						if(drawable_thread!=null){
							imageCache.put(key, new SoftReference<Drawable>(drawable_thread));
							Message message = handler.obtainMessage(0, drawable_thread);
							handler.sendMessage(message);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
					ULog.e(TAG,e.getMessage());
				}
			}
		}.start();
		return null;
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	public Drawable loadImageFromUrl(String url) {
		Drawable d = null;
		if(TextUtils.isEmpty(url)){
			return null;
		}
		try {
			URL m = new URL(url);
			InputStream i = (InputStream) m.getContent();
			d = Drawable.createFromStream(i, "src");
			if(i!=null) i.close();
			// The URL is fetched a second time to get raw bytes for the disk copy, which is
			// decoded to a bitmap and saved as PNG. Saving is skipped when there is no storage
			// folder or fileName has 11 characters or fewer. d is returned even if saving fails.
			InputStream cache_i = (InputStream) m.getContent();
			
			if(storeImageDictionary!=null && cache_i!=null){
				byte[] data = readStream(cache_i);
				if(data!=null && data.length>0 && fileName.length()>11){
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					File file = new File(storeImageDictionary, fileName);
					try{
						FileOutputStream fos = new FileOutputStream(file);
						if(fos!=null){
							// PNG is lossless, so compress ignores the quality value 90.
							bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
							fos.flush();
							fos.close();
						}
					}catch(FileNotFoundException e){
						e.printStackTrace();
					}catch(IOException e){
						e.printStackTrace();
					}
				}
			}
			if(cache_i!=null) cache_i.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}
	
	/**
	 * 测试当前SD卡是否存在。 返回SDPATH例(/mnt/sdcard)
	 * 
	 * @return
	 */
	public static String getSDPath() {
		String sdpath = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdpath = Environment.getExternalStorageDirectory().toString();
		} else {
			ULog.e("ERROR", "没有内存卡");
		}
		return sdpath;
	}

	/**
	 * 获取SD卡上的图片缓存目录，不存在则创建；没有SD卡时返回null。
	 * 
	 * @return
	 */
	private static String isExistsFilePath() {
		String store_path = null;
		String temp = getSDPath();
		if (temp != null) {
			store_path = temp + "/cach/images/";
			File file = new File(store_path);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return store_path;
	}
	
	/**
	 * Copies the stream into a byte array in 1 KB chunks until read returns -1. It does not close
	 * inStream; that stays the caller's job.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		return outStream.toByteArray();
	}
}
