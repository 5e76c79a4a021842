/*
 * Lets the user write a forum post with a title and body and submits it. Each tap on the send
 * button builds a request from the current user's id and token, the selected village's id and the
 * two text fields. mWriteHandler handles the reply: it toasts the server's message, and on status
 * 1 it sets result code 11 and closes.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.lezhai.R;

import java.util.HashMap;
import java.util.Map;

public class WriteForumActivity extends Activity implements View.OnClickListener{

	private ImageView mBackImageView;
	private EditText mTitleEditText, mContentEditText;
	private Button mSendButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_forum);
		
		mBackImageView = (ImageView) findViewById(R.id.image_back);
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleEditText = (EditText) findViewById(R.id.edit_title);
		mContentEditText = (EditText) findViewById(R.id.edit_content);
		mSendButton = (Button) findViewById(R.id.btn_write_forum);
		mSendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every tap sends a fresh request with whatever the fields hold, including empty text.
		User user = AccountManager.getManager().getUser();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", user.getId());
		map.put("token", user.getToken());
		// The community id comes from the selected village, not from the user record.
		map.put("communityid", AccountManager.getManager().getVillage().getId());
		map.put("title", mTitleEditText.getText().toString());
		map.put("details", mContentEditText.getText().toString());
		ConnectionManager.getManager().writeForumRequest(map, mWriteHandler);
	}

	// 发帖成功返回 11，列表据此重新加载
	private Handler mWriteHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				int status = (Integer) map.get("status");
				// The server's message is shown whatever the status, so a failure is explained by
				// the reply itself.
				Toast.makeText(WriteForumActivity.this, (String) map.get("message"), Toast.LENGTH_SHORT).show();
				if (status == 1) {
					// Any status other than 1 keeps the screen open with the typed text intact.
					setResult(11);
					finish();
				}
			} else {
				Toast.makeText(WriteForumActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
