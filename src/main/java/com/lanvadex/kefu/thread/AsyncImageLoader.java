/*
 * Loads images for URLs asynchronously. A cached Drawable whose soft reference is still live is
 * returned at once. Otherwise a new thread downloads the image and caches it, and a Handler passes
 * it to the caller's callback. A null return means the image arrives later through imageLoaded.
 */
package com.lanvadex.kefu.thread;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.lanvadex.kefu.http.Download;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 结合引用特性，做异步图片加载特效
 * 
 * 异步加载图片
 * 
 */
public class AsyncImageLoader {

    /**
     * This cache is shared by every instance. Soft references let the garbage collector reclaim
     * images, after which the entry remains but reads back null.
     */
    private  static  HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();    
    public AsyncImageLoader() 
    {    
       if(imageCache==null){
           imageCache = new HashMap<String, SoftReference<Drawable>>();    
       }
    }    

    public Drawable loadDrawable(final Context context, final String url, final ImageView imageView, final ImageCallback callback) {    
        try{
        	
	        // A key whose image was collected falls through to a fresh download, which overwrites
	        // the entry.
	        if (imageCache.containsKey(url)) {    
	            SoftReference<Drawable> softReference = imageCache.get(url);   
	            Drawable drawable = softReference.get();    
	            if (drawable != null) {    
	                return drawable;    
	            }    
	        }    

        // The handler is created on the calling thread, so imageLoaded runs on that thread's
        // looper rather than on the download thread.
        final Handler handler = new Handler() {    
            public void handleMessage(Message msg) {    
                Drawable drawable = (Drawable) msg.obj;
                callback.imageLoaded(drawable, imageView, url);
            }    
        };

        new Thread() {    
            @Override    
            public void run() {    
                Drawable drawable = Download.getDrawableFromUrl(url); 
                imageCache.put(url, new SoftReference<Drawable>(drawable));  
                Message msg = handler.obtainMessage(0, drawable);
                handler.sendMessage(msg);    
            }    
        }.start();    
        
        }catch(Exception e){
            e.printStackTrace();
        }
        // This null is reached both after starting a download and after an exception.
        return null;    
    }    

    /**
     * 获取ImageCallback监听（图片加载）
     * 
     */
    public interface ImageCallback {    
        public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl);    
    }    

}
