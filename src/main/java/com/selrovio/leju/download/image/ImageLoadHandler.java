/*
 * Maps the message codes sent by upload and download tasks to hook methods that run on this
 * handler's thread. Every hook is empty, so a caller subclasses and overrides only the ones it
 * needs. Codes 0 to 2 drive a progress dialog, 11 and 22 report uploads, and 31 to 33 report
 * downloads.
 */
package com.selrovio.leju.download.image;

import android.os.Handler;
import android.os.Message;

public class ImageLoadHandler extends Handler{
	
	public static final int MESSAGE_SHOW_PROGRESS_DIALOG = 0;
	public static final int MESSAGE_SET_PROGRESS_DIALOG_VALUE = 1;
	public static final int MESSAGE_DISMISS_PROGRESS_DIALOG = 2;
	public static final int MESSAGE_UPLOAD_SUCCESS = 11;
	public static final int MESSAGE_UPLOAD_FAIL = 22;
	public static final int MESSAGE_DOWNLOAD_SUCCESS = 31;
	public static final int MESSAGE_DOWNLOAD_FAIL = 32;
	public static final int MESSAGE_LOADING = 33;
	
	@Override
	public void handleMessage(Message msg) {
		
		super.handleMessage(msg);
		switch (msg.what) {
		case MESSAGE_SHOW_PROGRESS_DIALOG:
			showProgressDialog();
			break;
		case MESSAGE_SET_PROGRESS_DIALOG_VALUE:
			// A progress message must carry an Integer in obj, because a null or non-Integer value
			// throws here.
			int progress = (Integer)msg.obj;
			setProgressDialog(progress);
			break;
		case MESSAGE_DISMISS_PROGRESS_DIALOG:
			dismissProgressDialog();
			break;
		case MESSAGE_UPLOAD_SUCCESS:
			uploadSuccess();
			break;
		case MESSAGE_UPLOAD_FAIL:
			uploadFail();
			break;
		case MESSAGE_DOWNLOAD_SUCCESS:
			downloadSuccess();
			break;
		case MESSAGE_DOWNLOAD_FAIL:
			downloadFail();
			break;
		case MESSAGE_LOADING:
			loading();
			break;
		default:
			break;
		}
	}
	public void showProgressDialog(){
		
	}
	public void setProgressDialog(int progress){
		
	}
	public void dismissProgressDialog(){
		
	}
	public void uploadSuccess(){
		
	}
	public void uploadFail(){
		
	}
	public void downloadSuccess(){
		
	}
	public void loading(){
		
	}
	public void downloadFail(){
		
	}
}
