/*
 * Loads one image by URL on a worker thread. It first tries a copy stored under the app image
 * directory, and only goes to the network when that copy is absent or does not decode. A
 * downloaded image is saved back as PNG bytes under the same file name, so a later run for the
 * same URL is served from disk. Each run reports through the listener, with DownloadSuccess
 * carrying the bitmap or DownLoadFail carrying the URL, and a null listener drops the result.
 */
package com.selrovio.leju.download.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selrovio.leju.utils.BitmapUtils;
import com.selrovio.leju.utils.FileUtils;
import com.selrovio.leju.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class DownLoadImageTask implements Runnable {
	private String mUrl;
	private ImageLoadListener mListener = null;

	public DownLoadImageTask(final String url, final ImageLoadListener listener) {
		mUrl = url;
		mListener = listener;
	}

	@Override
    public void run() {
    	    	
    	// The file name comes from the URL, so the lookup here and the save after a download use
    	// the same name.
    	String savingFile = FileUtils.getFileName(mUrl);
    	byte[] datas = FileUtils.getDataFromFile(FileUtils.APP_IMAGE_PATH, savingFile);
		// Missing or undecodable stored bytes fall through to the network instead of failing.
		if (datas != null) {
			Bitmap respBitmap = BitmapUtils.bytesToBitmap(datas);
			if (respBitmap != null) {
				if (mListener != null) {
					mListener.DownloadSuccess(mUrl, respBitmap);
				}
				return;
			}
		}
    	
    	Bitmap bitmap = null;
    	HttpURLConnection connection = null;
    	try {
    		URL url = new URL(StringUtils.encodingUrl(mUrl)); 
    		connection = (HttpURLConnection) url.openConnection(); //利用HttpURLConnection对象,我们可以从网络中获取网页数据. 
    		connection.setRequestMethod("GET");
    		connection.setReadTimeout(8 * 1000);
    		connection.setConnectTimeout(8 * 1000);
    		// Overriding Accept-Encoding asks for an unencoded body, and the gzip branch below
    		// still handles a server that compresses anyway.
    		connection.setRequestProperty("Accept-Encoding", "");  
    		connection.setRequestProperty("Connection", "close");
    		// Any status other than 200 leaves bitmap null and ends in DownLoadFail.
    		boolean connectSuccess = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
    		if (connectSuccess) {
        		InputStream inputstream = connection.getInputStream();
        		String contentEncoding = connection.getContentEncoding();
        		// A compressed body is unwrapped so the decoder sees raw image bytes; a null from
        		// decodeStream, meaning the data is not an image, ends in DownLoadFail below.
        		if ("gzip".equals(contentEncoding)) {
        			GZIPInputStream gzipInputStream = new GZIPInputStream(inputstream);
        			bitmap = BitmapFactory.decodeStream(gzipInputStream);
        			gzipInputStream.close();
        		} else {
        			bitmap = BitmapFactory.decodeStream(inputstream);
        		}
        		inputstream.close();
        	}
    	} catch (MalformedURLException e) {  
    		e.printStackTrace();  
    	}  catch (ProtocolException e) {  
    		e.printStackTrace();  
    	} catch (IOException e) {  
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			System.gc();
    		e.printStackTrace();  
    	} finally {
    		if (connection != null) {
    			connection.disconnect(); 
    	    }  
    	}
		// Every caught exception leaves bitmap null here, so those cases also report DownLoadFail.
		if (bitmap != null) {
			byte[] imageBytes = BitmapUtils.bitmapToPNGBytes(bitmap);
			FileUtils.saveImageToFile(FileUtils.APP_IMAGE_PATH, savingFile, imageBytes);
			
			if (mListener != null) {
				mListener.DownloadSuccess(mUrl, bitmap);
			}
		} else {
			if (mListener != null) {
				mListener.DownLoadFail(mUrl);
			}
		}
	}
}
