/*
 * Process-wide singleton that shows cached images at once and otherwise runs downloads and uploads
 * on two thread pools. initImageCache must run before loadImage or clearImageCache, since both use
 * the cache it creates. Download results pass from DownLoadImageTask through an anonymous
 * listener, which fills the memory cache and posts a message to the caller's Handler. The
 * ImageView itself only gets the default picture, so the caller's handler must show the loaded
 * bitmap.
 */
package com.selrovio.leju.download.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.selrovio.leju.cache.ImageCache;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {
	
	private static Object synObject = new Object();
	
	private static ImageLoader instance = null;
	private final int POOL_SIZE = 5;
	private final int MAX_POOL_SIZE = 10;
	private ThreadPoolExecutor mImageUploadPool = null;
	private ThreadPoolExecutor mImageDownloadPool;
	
	private ImageCache mImgCache;
	
	private ImageLoader(){
		mImageUploadPool = null;
		// Past five busy core threads, tasks wait in a queue of five, and only then do extra
		// threads start, up to ten, each ending as soon as it is idle. Beyond that, new downloads
		// are dropped and uploads evict the oldest queued task.
		ArrayBlockingQueue<Runnable> downloadImageQueue = new ArrayBlockingQueue<Runnable>(POOL_SIZE);
		ArrayBlockingQueue<Runnable> uploadImageQueue = new ArrayBlockingQueue<Runnable>(POOL_SIZE);
		mImageUploadPool = new ThreadPoolExecutor(POOL_SIZE, MAX_POOL_SIZE, 0, 
				TimeUnit.SECONDS, uploadImageQueue, new ThreadPoolExecutor.DiscardOldestPolicy());
		mImageDownloadPool = new ThreadPoolExecutor(POOL_SIZE, MAX_POOL_SIZE, 0,
				TimeUnit.SECONDS, downloadImageQueue, new ThreadPoolExecutor.DiscardPolicy());
	}

	/**
	 * Creates the loader on the first call; the check inside the lock keeps two racing threads
	 * from building two instances.
	 */
	public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (synObject) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        
        return instance;
    }
	
	public void initImageCache(Context context){
		mImgCache = new ImageCache();
		mImgCache.init(context);
	}
	// 清楚内存缓存
	public void clearImageCache() {
		mImgCache.clear();
	}
	
	public void loadImage(ImageView imageView, int defaultPic, String imgUrl, final Handler handler){
		
		// A null or empty URL shows the default picture and starts no download.
		if(imgUrl == null || imgUrl.equals("")){
			imageView.setImageResource(defaultPic);
			return;
		}
		Log.i("Log.i", mImgCache + "@@@@@@@@@");
		Bitmap bitmap = mImgCache.get(imgUrl);
		if(bitmap != null){
			imageView.setImageBitmap(bitmap);
		}else{
			imageView.setImageResource(defaultPic);
			// Each cache miss submits a new task, even for a URL already being fetched.
			loadFileImage(imgUrl, handler);
		}
	}
	public void loadFileImage(String imgUrl, final Handler handler){
		
		ImageLoadListener listener = new ImageLoadListener() {
			
			@Override
			public void DownloadSuccess(final String url, final Bitmap bitmap) {	
				// Runs on a download pool thread, so the cache is written from there and read from
				// loadImage's caller.
				mImgCache.put(url, bitmap);
				
				Message message = new Message();
				message.what = ImageLoadListener.MESSAGE_DOWNLOAD_SUCCESS;
				message.obj = bitmap;
				// The bitmap travels in obj under code 31, while the failure message carries no
				// object.
				handler.sendMessage(message);
			}
			
			@Override
			public void DownLoadFail(String url) {
				Message message = new Message();
				message.what = ImageLoadListener.MESSAGE_DOWNLOAD_FAIL;
				handler.sendMessage(message);
			}
		};
		mImageDownloadPool.execute(new DownLoadImageTask(imgUrl, listener));
	}
	
    // 上传图片
    public void uploadImage(Context context, String userId, String path, ImageLoadHandler handler)
    {
    	String url = "http://www.shop.example/App/Upload/upload_img";
    	
    	mImageUploadPool.execute(new UploadImageTask(context, userId, url, path, handler));
    }
}
