/*
 * Builds a multipart body of UTF-8 text parts plus one file part, wraps it in
 * ProgressOutHttpEntity and posts it with a fresh client, blocking the calling thread until the
 * reply is read. While bytes are written, the listener turns the running byte count into a percent
 * for the ImageLoadHandler, between a show message sent before the request and a dismiss message
 * sent in finally. The result becomes "success" only for HTTP 200 with status 1 and a non-empty
 * info array.
 */
package com.selrovio.leju.download.image;

import android.content.Context;
import android.os.Message;

import com.selrovio.leju.bean.FormFile;
import com.selrovio.leju.utils.ProgressOutHttpEntity;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one file with text fields as a multipart POST. The reply is the upload endpoint's
 * {status, info:[{imgurl}]}; the result map holds "flag" ("success" or "fail") and, on success,
 * "url", the stored path of the file (relative to the server's attachs directory).
 */
public class SocketHttpRequester {
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	public static HashMap<String, Object> post(String url, Map<String, String> params, FormFile file,
			Context context, final ImageLoadHandler handler) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		// Default is "fail", so a non-200 status, bad JSON or empty info returns it with no extra
		// code.
		result.put("flag", "fail");

		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		ContentType textType = ContentType.create("text/plain", Charset.forName("UTF-8"));
		// params and file must be non-null: a null here throws before any dialog message is sent.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			builder.addTextBody(entry.getKey(), entry.getValue(), textType);
		}
		builder.addBinaryBody(file.getField(), file.getFile(),
				ContentType.create(file.getContentType()), file.getFileName());
		HttpEntity entity = builder.build();
		// getContentLength is -1 when the length is unknown; the guard below then sends no
		// progress instead of dividing by it.
		final long contentLength = entity.getContentLength();

		// progress in percent goes to the handler while the body is written
		ProgressOutHttpEntity.ProgressListener listener = new ProgressOutHttpEntity.ProgressListener() {
			@Override
			public void transferred(long transferedBytes) {
				if (handler != null && contentLength > 0) {
					// Multiplying before dividing, in long, gives a truncated percent: 128000 of
					// 512000 bytes gives 12800000 / 512000 = 25.
					int rate = (int) (transferedBytes * 100 / contentLength);
					// The rate travels in msg.obj as a boxed Integer, not in arg1.
					handler.sendMessage(handler.obtainMessage(
							ImageLoadHandler.MESSAGE_SET_PROGRESS_DIALOG_VALUE, rate));
				}
			}
		};
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(new ProgressOutHttpEntity(entity, listener));

		if (handler != null) {
			handler.sendEmptyMessage(ImageLoadHandler.MESSAGE_SHOW_PROGRESS_DIALOG);
		}
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), READ_TIMEOUT);
		try {
			HttpResponse response = client.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// the upload endpoint answers in GBK, as MultiUpload reads it
				String body = EntityUtils.toString(response.getEntity(), "gbk");
				JSONObject obj = new JSONObject(body);
				if (obj.getInt("status") == 1) {
					// getString also returns an array's JSON text, so info parses whether it is
					// sent as an array or as a string holding one.
					JSONArray info = new JSONArray(obj.getString("info"));
					if (info.length() > 0) {
						// Only the first element's imgurl is used; further entries are ignored.
						result.put("url", info.getJSONObject(0).getString("imgurl"));
						result.put("flag", "success");
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
			if (handler != null) {
				// Dismiss is sent on every path, after any progress messages already queued on the
				// handler.
				handler.sendEmptyMessage(ImageLoadHandler.MESSAGE_DISMISS_PROGRESS_DIALOG);
			}
		}
		return result;
	}
}
