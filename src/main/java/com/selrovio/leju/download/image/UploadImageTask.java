/*
 * Uploads one local image file as a form with the user id and file name, on a thread from
 * ImageLoader's upload pool. SocketHttpRequester.post sends the form and also receives the
 * handler. The map it returns then goes to the handler as code 11 or 22, chosen by the map's
 * "flag" entry.
 */
package com.selrovio.leju.download.image;

import android.content.Context;
import android.os.Message;

import com.selrovio.leju.bean.FormFile;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadImageTask implements Runnable {
	
	private Context mContext = null;
    private String userId = "";
    private String mUrl = "";
    private String mPath = "";
    private ImageLoadHandler mHandler = null;

	public UploadImageTask(Context context, String userID, String url, String imagePath,
			ImageLoadHandler handler) {
		mContext = context;
		userId = userID;
		mUrl = url;
		mPath = imagePath;
		mHandler = handler;
	}

	@Override
	public void run(){
        try{
        	File file =new File(mPath);
        	
		        	Map<String, String> textParams = new HashMap<String, String>();
    	  			textParams.put("userid", userId);
    	  			textParams.put("fileName", file.getName());
    	  			FormFile formfile =new FormFile(file.getName(), file, "image","application/octet-stream");  
        	
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = SocketHttpRequester.post(mUrl, textParams, formfile, mContext, mHandler);
				// 上传结束
				if (mHandler != null) {
					Message msg = new Message();
					// A flag other than "success" or "fail" leaves what at 0, so the handler gets
					// MESSAGE_SHOW_PROGRESS_DIALOG with the map attached.
					if (map.get("flag").equals("success")) {
            	    	msg.what = ImageLoadHandler.MESSAGE_UPLOAD_SUCCESS;        	
            	    }else if (map.get("flag").equals("fail")) {
            	    	msg.what = ImageLoadHandler.MESSAGE_UPLOAD_FAIL;
            	    }
					
					msg.obj = map;
					mHandler.sendMessage(msg);
				}
        }
        catch(Exception e){
                 // Any failure, including a null map or missing flag, reaches the handler as a failed upload.
                 e.printStackTrace();
                 if (mHandler != null) {
                     mHandler.sendEmptyMessage(ImageLoadHandler.MESSAGE_UPLOAD_FAIL);
                 }
         }
	}
}
