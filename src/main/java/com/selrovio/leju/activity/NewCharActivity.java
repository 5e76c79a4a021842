package com.selrovio.leju.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrovio.lezhai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系商家: a chat with the shop's chat account (extra userId). The chat login happened on the
 * shop page; the chat service has no server here, so a sent message is only added to this list.
 */
public class NewCharActivity extends Activity {
	private ListView mListView;
	private EditText mMessageEditText;
	private List<String> mMessages = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		TextView mTitleTextView = (TextView) findViewById(R.id.head_title_text);
		mTitleTextView.setText(getIntent().getStringExtra("userId"));
		mListView = (ListView) findViewById(R.id.message_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mMessages);
		mListView.setAdapter(adapter);
		mMessageEditText = (EditText) findViewById(R.id.et_sendmessage);
		Button mSendButton = (Button) findViewById(R.id.btn_send);
		mSendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = mMessageEditText.getText().toString();
				if (text.length() == 0) {
					return;
				}
				mMessages.add(text);
				adapter.notifyDataSetChanged();
				mMessageEditText.setText("");
			}
		});

		ImageView mBackImageView = (ImageView) findViewById(R.id.image_back);
		mBackImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
