/*
 * Callback contract that DownLoadImageTask calls from its worker thread; the codes repeat
 * ImageLoadHandler's values.
 */
package com.selrovio.leju.download.image;

import android.graphics.Bitmap;

public interface ImageLoadListener {
	int MESSAGE_SHOW_PROGRESS_DIALOG = 0;
	int MESSAGE_SET_PROGRESS_DIALOG_VALUE = 1;
	int MESSAGE_DISMISS_PROGRESS_DIALOG = 2;
	int MESSAGE_DOWNLOAD_SUCCESS = 31;
	int MESSAGE_DOWNLOAD_FAIL = 32;
	int MESSAGE_LOADING = 33;
	
	public void DownloadSuccess(String url, Bitmap bitmap);
	public void DownLoadFail(String url);
}
