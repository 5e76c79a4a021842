/*
 * Sends multipart HTTP POSTs of text fields and files on a background thread. Progress, failure
 * and the response come back through a Handler bound to the constructing thread. Both upload
 * methods store their inputs in fields, build the request with iniHttpPost and a client from
 * iniClient, then parse the JSON reply. An audio upload passes the returned "video" url on to an
 * order request, and an image upload passes the returned "imgurl" on to a profile change. Those
 * replies arrive at mOrderHandler and mChangeHandler, which show toasts and, for the profile
 * change, rewrite the saved user.
 */
package com.selrovio.leju.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.selrovio.leju.bean.Image;
import com.selrovio.leju.bean.Voice;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连接服务器以及处理返回响应
 */
public class MultiUpload {
	/**
	 * Created on demand by iniClient and set back to null by closeConnect, so a request that
	 * follows a completed one starts with a fresh client.
	 */
	private DefaultHttpClient defaultHttpClient;
	private List<BasicNameValuePair> texts;
	/**
	 * Maps each file to the multipart part name it is sent under.
	 */
	private HashMap<File, String> files;
	private String url;// 连接的地址
	private Handler handler;
	private String cate_id;//音频的标识符
	private com.selrovio.leju.bean.User mUser;
	private String nickname;
	/**
	 * Static, so the url set here is shared by all instances; the image url is read again by
	 * mChangeHandler when the profile change answers.
	 */
	public static Voice voice = new Voice();
	public static Image image = new Image();
	private String toastString;

	/**
	 * 监视上传进度的接口
	 */
	public interface IuploadProgress {
		void uploadProgress(int rate);

		/**
		 * Also called for non-200 responses and for protocol or I/O errors, not only for timeouts.
		 */
		void connectTimeOut();

		/**
		 * Receives the raw response body, decoded as GBK.
		 */
		void uploadSuccess(String result);
	}

	private Context context;

	/**
	 * 
	 * @param url
	 *            服务器的url
	 * @param iuploadProgress
	 *            接口
	 */
	public MultiUpload(String url, final IuploadProgress iuploadProgress,Context context) {
		this.context=context;
		this.url = url;
		// A Handler built with no Looper argument uses the current thread's Looper, so the
		// constructor must run on a thread that has one, such as the main thread. Message codes
		// are 0 for progress with an Integer, 1 for failure, and 2 for success with the body
		// String.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:// 提交进度
					iuploadProgress.uploadProgress((Integer) msg.obj);
					break;
				case 1:// 连接服务器超时
					iuploadProgress.connectTimeOut();
					Toast.makeText(MultiUpload.this.context, "上传超时", Toast.LENGTH_SHORT)
							.show();
					break;
				case 2:// 上传成功
					iuploadProgress.uploadSuccess((String) msg.obj);
					break;
				default:
					break;
				}
			};
		};
		// A null or empty url throws IllegalArgumentException, so no instance exists without a
		// target address.
		if (TextUtils.isEmpty(url)) {
			throw new IllegalArgumentException("请求的服务器地址为空");
		}
	}

	/**
	 * 上传网络请求
	 * 
	 * @param texts
	 *            文字信息
	 * @param files
	 *            文件
	 */
	public void upload(final List<BasicNameValuePair> texts,
			final HashMap<File, String> files, final String cate_id) {
		// The inputs are kept in fields because iniHttpPost reads them from there on the worker
		// thread.
		this.texts = texts;
		this.files = files;
		this.cate_id = cate_id;
		
		// The network call runs off the calling thread, and its results reach the caller only
		// through handler messages.
		new Thread() {
			@Override
			public void run() {
				iniClient();
				Log.i("Log.i", "----------------result");
				 //上传图片和文本的操作在此
				HttpPost httpPost = iniHttpPost();
				try {
					HttpResponse httpResponse = defaultHttpClient
							.execute(httpPost);
					// Any other status closes the client and is reported as message 1.
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						// The client is closed as soon as the body has been read.
						String result = EntityUtils.toString(
								httpResponse.getEntity(), "gbk");
						closeConnect();
						Log.e("上传成功........", result);
						// The success message is built before parsing but sent after it, so
						// uploadSuccess fires even when the JSON cannot be parsed.
						Message msg = handler.obtainMessage(2, result);
						
						JSONObject obj;
						try {
							obj = new JSONObject(result);
							Log.i("Log.i", result+"----------------");
							int status = obj.getInt("status");
							Map<String, Object> map = new HashMap<String, Object>();
							// "info" must hold a JSON array string; a missing key or a non-array
							// value ends in the JSONException handler, and no order request is
							// sent.
							JSONArray jsonArray = new JSONArray(obj.getString("info"));
							Log.i("Log.i", jsonArray+"----------------");
							if (status == 1) {
								com.selrovio.leju.bean.User user = AccountManager.getManager().getUser();
								// Each element overwrites the url, so with info
								// [{"video":"a"},{"video":"b"}] the order carries "b"; an empty
								// array leaves whatever url the static voice already held.
								for(int i = 0;i<jsonArray.length();i++) {
									JSONObject object = jsonArray.getJSONObject(i);			
									voice.setUrl(object.getString("video"));
								}
								Log.i("Log.i", voice.getUrl()+"-------------");
								map.put("video",voice.getUrl());
								map.put("uid",user.getId());
								map.put("token",user.getToken());
								map.put("cate_id",cate_id);
								
								// The order reply is handled later by mOrderHandler.
								ConnectionManager.getManager().SendOrderRequest(map,mOrderHandler);			
							}						
						} catch (JSONException e1) {
							e1.printStackTrace();
						}					
						handler.sendMessage(msg);
					} else {
						closeConnect();
						handler.sendEmptyMessage(1);
					}
				} catch (ClientProtocolException e) {
					// Protocol and I/O errors are reported as message 1, the same as a non-200
					// status.
					handler.sendEmptyMessage(1);
				} catch (IOException e) {
					handler.sendEmptyMessage(1);
				}
			}
		}.start();
	}
	/**
	 * Follows the same flow as upload for a profile image: the returned "imgurl" and the nickname
	 * are sent as a user change, whose reply goes to mChangeHandler.
	 */
	public void uploadimage(final List<BasicNameValuePair> texts,
			final HashMap<File, String> files,final String nickname) {
		this.texts = texts;
		this.files = files;
		// nickname is kept in a field because mChangeHandler reads it after the change request
		// answers.
		this.nickname = nickname;
		
		new Thread() {
			@Override
			public void run() {
				iniClient();
				 //上传图片和文本的操作在此
				HttpPost httpPost = iniHttpPost();
				try {
					HttpResponse httpResponse = defaultHttpClient
							.execute(httpPost);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String result = EntityUtils.toString(
								httpResponse.getEntity(), "gbk");
						closeConnect();
						Log.e("上传成功........", result);
						Message msg = handler.obtainMessage(2, result);
						
						JSONObject obj;
						try {
							obj = new JSONObject(result);
							int status = obj.getInt("status");
							Map<String, Object> map = new HashMap<String, Object>();
							JSONArray jsonArray = new JSONArray(obj.getString("info"));
							if (status == 1) {
								// mUser is set only when status is 1, which is also the only case
								// that sends the change request mChangeHandler depends on.
								mUser = AccountManager.getManager().getUser();
								for(int i = 0;i<jsonArray.length();i++) {
									JSONObject object = jsonArray.getJSONObject(i);			
									image.setUrl(object.getString("imgurl"));
								}
								Log.i("Log.i", image.getUrl()+"-------------");
								map.put("uid",mUser.getId());
								map.put("token",mUser.getToken());
								map.put("nickname", nickname);
								map.put("face",image.getUrl());
								
								ConnectionManager.getManager().changeUserMsgRequest(map,mChangeHandler);			
							}						
						} catch (JSONException e1) {
							e1.printStackTrace();
						}					
						handler.sendMessage(msg);
					} else {
						closeConnect();
						handler.sendEmptyMessage(1);
					}
				} catch (ClientProtocolException e) {
					handler.sendEmptyMessage(1);
				} catch (IOException e) {
					handler.sendEmptyMessage(1);
				}
			}
		}.start();
	}

	
	/**
	 * Field initializers run during construction, so this Handler is bound to the constructing
	 * thread's Looper, like handler.
	 */
	private Handler mChangeHandler = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;

				// Expects the map to hold an Integer "status" and a String "message"; messages
				// with any other code are ignored.
				int result = (Integer) map.get("status");
				toastString = (String) map.get("message");
				if (result == 1) {

					// The stored user is cleared before the changed copy, with the new nickname
					// and icon url, is saved.
					AccountManager.getManager().clearUser();
					mUser.setNickname(nickname);
					mUser.setIconURL(image.getUrl());

					AccountManager.getManager().saveUser(mUser);
					
					Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();					
				}else {
					Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();
				}
				
			}
		};
	};
	
	/**
	 * Only shows the order result: status 1 gives a fixed success toast, and any other status
	 * shows the server's message.
	 */
	private Handler mOrderHandler = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;

				int result = (Integer) map.get("status");
				toastString = (String) map.get("message");
				if (result == 1) {		
					Toast.makeText(context, "下单成功", Toast.LENGTH_SHORT).show();					
				}else {
					Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();
				}
				
			}
		};
	};
	
	/**
	 * 封装传入参数
	 * 
	 * @return submit对象
	 */
	protected HttpPost iniHttpPost() {
		// Text pairs become text parts and files become binary parts; either collection may be
		// null or empty.
		HttpPost httpPost = new HttpPost(url);

		MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder
				.create();
		// 加入文本数据参数
		if (null != texts && texts.size() > 0) {
			for (BasicNameValuePair basicNameValuePair : texts) {
				multipartEntityBuilder.addTextBody(basicNameValuePair.getName(),
						basicNameValuePair.getValue());
			}
		}

		// 加入文件参数
		if (null != files && files.size() > 0) {
			Set<Map.Entry<File, String>> entrySet = files.entrySet();
			for (Map.Entry<File, String> entry : entrySet) {
				// The map value is the part name and the key is the file, so an entry a.jpg →
				// "file" sends a.jpg as part "file".
				multipartEntityBuilder.addBinaryBody(entry.getValue(),
						entry.getKey());
			}
		}
		HttpEntity httpEntity = multipartEntityBuilder.build();// 获得httpEntity对象
		// The length comes from the multipart entity before it is wrapped, so progress is measured
		// against the full body size.
		final long contentLength = httpEntity.getContentLength();// 获得网络体的长度
		com.selrovio.leju.utils.ProgressOutHttpEntity
				.ProgressListener progressListener = new com.selrovio.leju.utils.ProgressOutHttpEntity.ProgressListener() {

					@Override
					public void transferred(long transferedBytes) {
						// Multiplying before dividing keeps the whole percentage in long
						// arithmetic: 512 of 2048 bytes gives 512*100/2048 = 25.
						int rate = (int) (transferedBytes * 100 / contentLength);// 获得传输进度百分比
						Message msg = handler.obtainMessage(0, rate);
						handler.sendMessage(msg);
					}
				};
		// The post carries this wrapper with the listener, not the raw multipart entity.
		com.selrovio.leju.utils.ProgressOutHttpEntity progressOutHttpEntity = new com.selrovio.leju.utils.ProgressOutHttpEntity(
				httpEntity, progressListener);
		httpPost.setEntity(progressOutHttpEntity);
		return httpPost;
	}

	/**
	 * 初始化网络请求所需对象
	 */
	private void iniClient() {
		// An existing client is reused as is; a new one gets HTTP/1.1 and a 5000 ms connect
		// timeout.
		if (null == defaultHttpClient) {
			defaultHttpClient = new DefaultHttpClient();
			// 设置HTTP协议版本
			defaultHttpClient.getParams().setParameter(
					CoreProtocolPNames.PROTOCOL_VERSION,
					HttpVersion.HTTP_1_1);
			// 设置连接超时
			defaultHttpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
		}
	}

	/**
	 * Shuts down the connection manager and drops the client, so the next iniClient call builds a
	 * new one.
	 */
	private void closeConnect() {
		if (null != defaultHttpClient) {
			ClientConnectionManager clientConnectionManager = defaultHttpClient
					.getConnectionManager();
			if (null != clientConnectionManager) {
				clientConnectionManager.shutdown();// 关闭连接
			}
			defaultHttpClient = null;
		}
	}
}
