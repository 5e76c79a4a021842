/*
 * Runs on whatever thread executes it, normally the ThreadPoolWrap worker, and calls the listener
 * on that same thread, not the main thread. It checks connectivity first, then builds a form from
 * mParams, posts it with a new client that is shut down in finally, and maps the outcome or
 * exception to one code.
 */
package com.selrovio.leju.net;

import android.content.Context;

import com.selrovio.leju.utils.NetUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Posts the params to the url as a UTF-8 form and hands the outcome to the listener: 1 with the
 * body text, or one of the failure codes of HttpRequestListener with no body.
 */
public class HttpRequest implements Runnable {
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;
	private static final String CHARSET = "UTF-8";

	private Context mContext;
	private String mUrl;
	/**
	 * Each value goes through String.valueOf, so Integer 5 is sent as "5" and a null value as the
	 * text "null".
	 */
	private Map<String, Object> mParams;
	private HttpRequestListener mListener;

	public HttpRequest(Context context, String url, Map<String, Object> params,
			HttpRequestListener listener) {
		mContext = context;
		mUrl = url;
		mParams = params;
		mListener = listener;
	}

	@Override
	public void run() {
		// Without a connection the listener gets ACTION_APN_NOTEXIST and no client is created.
		if (!NetUtils.isNetConnected(mContext)) {
			mListener.action(HttpRequestListener.ACTION_APN_NOTEXIST, null);
			return;
		}
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), READ_TIMEOUT);
		// Every catch assigns code; a RuntimeException is not caught, so it skips the listener
		// while finally still shuts the client down.
		int code;
		String body = null;
		try {
			// null params send an empty form
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			if (mParams != null) {
				for (Map.Entry<String, Object> entry : mParams.entrySet()) {
					pairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
				}
			}
			HttpPost post = new HttpPost(mUrl);
			post.setEntity(new UrlEncodedFormEntity(pairs, CHARSET));
			HttpResponse response = client.execute(post);
			// Any non-200 status maps to ACTION_NETWORK_ERROR with a null body, the same code as
			// an unknown host.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The response's declared charset wins; UTF-8 is used only when none is given.
				body = EntityUtils.toString(response.getEntity(), CHARSET);
				code = HttpRequestListener.ACTION_RECEIVE_SUCCESS;
			} else {
				code = HttpRequestListener.ACTION_NETWORK_ERROR;
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			code = HttpRequestListener.ACTION_REQUEST_TIMEOUT;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			code = HttpRequestListener.ACTION_REQUEST_TIMEOUT;
		} catch (UnknownHostException e) {
			e.printStackTrace();
			code = HttpRequestListener.ACTION_NETWORK_ERROR;
		} catch (ConnectException e) {
			e.printStackTrace();
			code = HttpRequestListener.ACTION_NETWORK_ERROR;
		} catch (IOException e) {
			e.printStackTrace();
			// Any other I/O failure, including one while reading the body, maps to
			// ACTION_STREM_EXCEPTION with a null body.
			code = HttpRequestListener.ACTION_STREM_EXCEPTION;
		} finally {
			client.getConnectionManager().shutdown();
		}
		mListener.action(code, body);
	}
}
