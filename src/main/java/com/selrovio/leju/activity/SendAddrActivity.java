/*
 * Lets the logged-in user set a delivery address. On creation it sends two requests at once. One
 * fetches the user's saved addresses and fills the form from the first one. The other fetches the
 * area list and fills the spinner. Picking a spinner entry stores that area's id, and the button
 * sends name, mobile, address and that id with the user's uid and token. The spinner position
 * indexes both mAreaNameList and mAreaList, because names are added in the same order as the
 * areas.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.selrovio.leju.bean.Addr;
import com.selrovio.leju.bean.GetAddr;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.lezhai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendAddrActivity extends Activity {
	private Spinner mSpinner;
	private EditText mAddrEditText;
	private EditText mPhoneEditText;
	private EditText mNameEditText;
	/**
	 * Spinner labels, kept in the same order as mAreaList, so a spinner position selects the
	 * matching Addr.
	 */
	private List<String> mAreaNameList = new ArrayList<String>();
	private Button mButton;
	/**
	 * Read once when the activity is constructed; it supplies the uid and token for the
	 * address-list request in onCreate.
	 */
	private User user = AccountManager.getManager().getUser();
	private String mAreaId;
	private ImageView mBackImageView;
	private List<Addr> mAreaList;
	private String toastString;
	private List<GetAddr> mAddrList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_addr);
		// Starts empty and is replaced by the server's list once the area reply arrives.
		mAreaList = new ArrayList<Addr>();
		mAddrEditText = (EditText) findViewById(R.id.send_edit_addr);
		mPhoneEditText = (EditText) findViewById(R.id.send_edit_phone);
		mNameEditText = (EditText) findViewById(R.id.send_edit_name);
		mButton = (Button) findViewById(R.id.send_addr_btn);
		mSpinner = (Spinner) findViewById(R.id.spinner);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", user.getId());
		params.put("token", user.getToken());
		// The two requests are independent and may answer in either order; each reply updates
		// different views.
		ConnectionManager.getManager().AddrListRequest(params, mAddrListHandler);
		ConnectionManager.getManager().AreaListRequest(null, mAreaListHandler);
		mSpinner.setPrompt("请选择区域");
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text is sent exactly as typed, without trimming.
				String name = mNameEditText.getText().toString();
				String mobile = mPhoneEditText.getText().toString();
				String addr = mAddrEditText.getText().toString();
				// The user is read again at click time rather than taken from the field set at
				// construction.
				User user = AccountManager.getManager().getUser();
				Map<String, Object> params = new HashMap<>();
				params.put("uid", user.getId());
				params.put("token", user.getToken());
				// area_id is always sent as 1; the area picked in the spinner travels as
				// business_id.
				params.put("area_id", 1);
				params.put("business_id", mAreaId);
				params.put("name", name);
				params.put("mobile", mobile);
				params.put("addr", addr);
				ConnectionManager.getManager().SendAddrRequest(params,
						mSendAddrHandler);
			}
		});
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// position matches an index in mAreaList because the adapter was built from names
				// in that same order.
				mAreaId = mAreaList.get(position).getId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mBackImageView = (ImageView) findViewById(R.id.image_back);
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 添加送货地址监听
	private Handler mSendAddrHandler = new Handler() {
		// Status 1 closes the screen with a fixed success toast; any other status shows the
		// server's message and keeps the form.
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				int status = (Integer) map.get("status");
				toastString = (String) map.get("message");
				if (status == 1) {
					finish();
					Toast.makeText(SendAddrActivity.this, "添加成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SendAddrActivity.this,
							toastString, Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

	// 区域列表监听
	private Handler mAreaListHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Unlike the other handlers, this one reports any non-success message with a
			// network-error toast. A success with a status other than 1 leaves the spinner empty.
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				int status = (Integer) map.get("status");
				if (status == 1) {
					// Each area name is appended in list order, which keeps spinner positions
					// aligned with mAreaList.
					mAreaList = (List<Addr>) map.get("list");
					for (int i = 0; i < mAreaList.size(); i++) {
						mAreaNameList.add(mAreaList.get(i).getName());
					}
					ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(
							SendAddrActivity.this,
							android.R.layout.simple_spinner_item, mAreaNameList);
					mSpinner.setAdapter(mAdapter);// 区域
				}
			} else {
				Toast.makeText(SendAddrActivity.this, "网络异常，请重试~",
						Toast.LENGTH_SHORT).show();
			}
		};
	};

	// 送货地址列表监听
	private Handler mAddrListHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only the first saved address is used to prefill the form. A null or empty list
			// leaves the fields blank, and the status field is not consulted.
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				mAddrList = (List<GetAddr>) map.get("list");
				if (mAddrList != null && !mAddrList.isEmpty()) {
					mAddrEditText.setText(mAddrList.get(0).getAddr());
					mNameEditText.setText(mAddrList.get(0).getName());
					mPhoneEditText.setText(mAddrList.get(0).getMobile());
				}
			}
		};
	};
}
