/*
 * Shows the signed-in user's nickname and avatar, and lets the user pick a new avatar from the
 * camera or a gallery chooser. Both sources end at one local path, filePath. UpdateImageThread
 * copies and checks the image, shows a preview and hands filePath to the image loader's upload,
 * whose reply mImageUpLoadHandler saves as the user's icon URL. The change button separately posts
 * the processed image and the nickname through MultiUpload, then closes the screen. mUser is read
 * once in onCreate and must be non-null, because its nickname, id and icon URL are used without
 * checks.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.download.image.ImageLoadHandler;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.utils.BitmapUtils;
import com.selrovio.leju.utils.FileUtils;
import com.selrovio.leju.utils.MultiUpload;
import com.selrovio.leju.view.CircleImageView;
import com.selrovio.lezhai.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class UserMessageActivity extends Activity {

	private TextView mNickNameTextView;
	private EditText mNickNameEditText;
	private ImageView mImageViewBack;
	private CircleImageView mImageView;
	public static final int REQUEST_CAMERA_IMAGE = 1;
	public static final int REQUEST_ALBUM_IMAGE = 2;
	private String filePath = null;
	private RelativeLayout mChangePassLayout;
	private Button mChangeButton;
	private User mUser;

	private String uploadUrl = "http://app.example/App/Upload/upload_img";
	private String mNickName;
	private String toastString;
	private DisplayImageOptions options;

	/**
	 * Puts a downloaded bitmap into the avatar view. A success message with a null bitmap, and
	 * every other message code, leave the view unchanged.
	 */
	private ImageLoadHandler mImageDownLoadHandler = new ImageLoadHandler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGE_DOWNLOAD_SUCCESS:
					Bitmap bmp = (Bitmap) msg.obj;
					if (bmp != null) {
						mImageView.setImageBitmap(bmp);
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Handles the reply to the upload started at the end of UpdateImageThread. The returned "url"
	 * becomes the stored user's icon URL and is saved through AccountManager. A background thread
	 * then passes the file-name part of that URL to FileUtils.rename for the entry photo_ plus the
	 * user id under APP_ROOT_PATH. A null map or no stored user skips both steps.
	 */
	private ImageLoadHandler mImageUpLoadHandler = new ImageLoadHandler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGE_UPLOAD_SUCCESS:
					HashMap<String, Object> upload_map = (HashMap<String, Object>) msg.obj;
					if (upload_map != null) {
						final String url = (String) upload_map.get("url");
						User usr = AccountManager.getManager().getUser();
						if (usr != null) {
							usr.setIconURL(url);
							AccountManager.getManager().saveUser(usr);
							new Thread(){
								public void run() {
									String newName = FileUtils.getFileName(url);
									// The id comes from mUser, read in onCreate, not from usr
									// fetched just above.
									FileUtils.rename(FileUtils.APP_ROOT_PATH, "photo_" + UserMessageActivity.this.mUser.getId(), newName);
								};
							}.start();
						}
					}
					break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_message);

		// Options for the avatar request below: the no-login drawable stands in while loading, for
		// an empty URI and on failure; results are cached in memory and on disk, and EXIF
		// orientation is applied.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_nologin)
				.showImageForEmptyUri(R.drawable.user_nologin)
				.showImageOnFail(R.drawable.user_nologin)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();

		mImageViewBack = (ImageView) findViewById(R.id.image_back);
		mNickNameTextView = (TextView) findViewById(R.id.user_name);
		mNickNameEditText = (EditText) findViewById(R.id.my_nick_name);
		mImageView = (CircleImageView) findViewById(R.id.img_user_img);
		mChangePassLayout = (RelativeLayout) findViewById(R.id.changepass_view);
		mChangeButton = (Button) findViewById(R.id.btn_change_user);

		mUser = AccountManager.getManager().getUser();
		//设置个人中心的用户昵称
		mNickNameTextView.setText(mUser.getNickname());

		//设置个人中心的用户昵称
		mNickNameEditText.setText(mUser.getNickname());

		mChangePassLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(UserMessageActivity.this, ForgetPassActivity.class);
				startActivity(intent);
			}
		});

		// Camera output and album copies both land at this path, one file per user id; for
		// example, id 42 gives 42.jpg under IMAGE_USER_LOCAL_PATH, and each later pick overwrites
		// it.
		filePath = FileUtils.IMAGE_USER_LOCAL_PATH +  mUser.getId() + ".jpg";
		Log.i("Log.i","地址-------------------" + "http://app.example/attachs/"+mUser.getIconURL());
		// The stored icon URL is appended to a fixed attachment prefix before it is loaded.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("http://app.example/attachs/"+mUser.getIconURL(), mImageView,options);

		mImageViewBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		mChangeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mNickName = mNickNameEditText.getText().toString();
									 
				MultiUpload.IuploadProgress iuploadProgress =new MultiUpload.IuploadProgress() {
							@Override
							public void uploadSuccess(String url) {

							}

							@Override
							public void uploadProgress(int progress) {

							}

							@Override
							public void connectTimeOut() {

							}
						};
				 //传递参数
				 List<BasicNameValuePair> texts=new ArrayList<BasicNameValuePair>();
				 texts.add(new BasicNameValuePair("name", "demo_user"));
				 texts.add(new BasicNameValuePair("age", "110"));

				//传递文件
				 HashMap<File, String> files=new HashMap<File, String>();
				 // The key is the processed version of filePath from getDisposeImagePath, and the
				 // value files[] is the form field it is sent under.
				 String disposeImagePath = BitmapUtils.getDisposeImagePath(UserMessageActivity.this, filePath);
				 files.put(new File(disposeImagePath), "files[]");

				//上传
				MultiUpload multiUpload=new MultiUpload(uploadUrl, iuploadProgress ,UserMessageActivity.this);
				//图片上传动作
				multiUpload.uploadimage(texts, files,mNickName);
				// finish() runs as soon as uploadimage returns, and the progress callbacks above
				// have empty bodies, so no upload result reaches this screen.
				finish();
			}
		});

		mImageView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				//信息item
				final String[] items = new String[] {"拍照","相册","取消"};
				//生成对话框
				new AlertDialog.Builder(UserMessageActivity.this)
					.setTitle("修改头像")
					.setItems(items, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int item) {

							// The indexes follow items: 0 is the camera and 1 the album. Index 2,
							// the cancel entry, falls to default and does nothing beyond closing
							// the dialog.
							switch (item) {
								case 0:
									captureImage();
									break;
								case 1:
									selectFilePhoto();
									break;
								default:
									break;
							}
						}
					}).show();
			}
		});

	}


	public void captureImage() {
		// The camera app writes the photo straight to filePath through EXTRA_OUTPUT, so external
		// storage must be mounted; otherwise only a toast is shown.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
			startActivityForResult(cameraIntent, REQUEST_CAMERA_IMAGE);
		}else{
			Toast.makeText(UserMessageActivity.this, getString(R.string.toast_no_sdcard), Toast.LENGTH_SHORT).show();
		}
	}
	
    /**
     * 选择相册
     */
    private void selectFilePhoto() {
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
		innerIntent.setType("image/*");
        // Wrapped in a chooser with no title, so the user picks which app supplies the image; the
        // result comes back under REQUEST_ALBUM_IMAGE.
        Intent wrapperIntent = Intent.createChooser(innerIntent, null);
		startActivityForResult(wrapperIntent, REQUEST_ALBUM_IMAGE);
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CAMERA_IMAGE:
				if (resultCode == RESULT_OK) {
					// The returned intent is not read, because the photo is already at filePath.
					UpdateImageThread thread = new UpdateImageThread(filePath);
					thread.start();
				}
				break;
			case REQUEST_ALBUM_IMAGE:
				if (resultCode == RESULT_OK) {

					if (data != null) {
						Cursor cursor = null;
						try {
							Uri u = data.getData();
							// A null cursor, an empty result, an unreadable column or a provider
							// with no file path all throw inside the try and end in the toast. The
							// cursor is closed in every case.
							cursor = UserMessageActivity.this.getContentResolver().query(u,new String[] { MediaStore.Images.Media.DATA,MediaStore.Images.Media.SIZE },null, null, null);
							cursor.moveToFirst();
					        // Column 0 is DATA because of the projection order, so this is the
					        // image's file path.
					        String tmpPath = cursor.getString(0);
							if (tmpPath == null) {
								throw new IllegalStateException("no file path for " + u);
							}
							UpdateImageThread thread = new UpdateImageThread(tmpPath);
							thread.start();
						} catch (Exception e) {
							Toast.makeText(UserMessageActivity.this, "读取照片失败,请切换文件夹再试", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}finally{
							if(cursor != null){
								cursor.close();
							}
						}
					}
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Copies, checks and decodes the chosen image off the UI thread, then switches to the UI
	 * thread to show it and start the upload.
	 */
	private class UpdateImageThread extends Thread {

		String mPath;
		public UpdateImageThread(String path) {
			
			mPath = path;
		}
		
		public void run() {

			try {
				// Waits half a second before touching the file. An interrupt only cuts the wait
				// short, and the work continues.
				Thread.sleep(500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			// Album picks are copied over filePath; a camera result already is filePath and is
			// left as it is.
			if (!mPath.equals(filePath)) {
				File srcF = new File(mPath);
				File desF = new File(filePath);
				FileUtils.copyForce(srcF, desF);
			}
			
			String fileName = "";
			long filesize = 0;
			try {
				fileName = BitmapUtils.getDisposeImagePath(UserMessageActivity.this,filePath);
				// An empty processed path, a zero-length file, a failure here or a processed file
				// that cannot be decoded ends the thread silently, with no toast and no upload.
				if(fileName == null || fileName.length() <= 0){
					return;
				}
				File file = new File(fileName);
				filesize = file.length();
				if(filesize <= 0){
					return;
				}
				// The limit is 2*1024*1024 = 2,097,152 bytes, checked on the processed file; for
				// example, a processed file of 3,000,000 bytes shows the toast and stops.
				if(filesize > 2*1024*1024){
					// Toasts must be shown from the UI thread
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(UserMessageActivity.this,"图片过大",Toast.LENGTH_SHORT).show();
						}
					});
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			
			Bitmap bitMap = BitmapFactory.decodeFile(fileName);
			if (bitMap == null) {
				return;
			}
			// The preview is scaled to 320 by 320 and given corners of radius 5. The full-size
			// decode is recycled only after the derived bitmap exists.
			final Bitmap userBitmap = BitmapUtils.getRoundedCornerBitmap(BitmapUtils.resizeBitmap(bitMap, 320f, 320f),5.0f);
			if(!bitMap.isRecycled()){
				bitMap.recycle();
			}
			runOnUiThread(new Runnable() {
				public void run() {
					mImageView.setImageBitmap(userBitmap);
					// The upload sends filePath itself, not the processed file measured above, and
					// its reply goes to mImageUpLoadHandler.
					com.selrovio.leju.download.image.ImageLoader.getInstance().uploadImage(UserMessageActivity.this, AccountManager.getManager().getUser().getId(), filePath, mImageUpLoadHandler);
				}
			});
		}
	}
}
