/*
 * Order tab: a grid of six service categories sets the category id, one text view toggles a voice
 * recording on and off, and a send view uploads the recorded file with that category through
 * MultiUpload. The handlers share isRecording, mStartTime and mRecorder for the record toggle and
 * mCateId for the send, so the flow is pick a category, record, stop, then send.
 */
package com.selrovio.leju.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.selrovio.leju.net.Urls;
import com.selrovio.leju.utils.AudioRecorderUtils;
import com.selrovio.leju.utils.MultiUpload;
import com.selrovio.lezhai.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order tab of a user without a shop: pick a service, record a voice note and publish it as an
 * order for the shops to grab.
 */
public class TabOrderFragment extends BaseFragment {
	/**
	 * ICONS, NAMES and CATE_IDS are parallel: grid position i shows ICONS[i] and NAMES[i] and
	 * selects CATE_IDS[i], so the three arrays must keep the same length and order.
	 */
	private static final int[] ICONS = { R.drawable.order_icon_life, R.drawable.order_icon_housekeeping,
			R.drawable.order_icon_car, R.drawable.order_icon_pet, R.drawable.order_icon_healthy,
			R.drawable.order_icon_edu };
	private static final String[] NAMES = { "生活", "家政", "汽车", "宠物", "健康", "教育" };
	private static final String[] CATE_IDS = { "1", "2", "3", "4", "5", "6" };

	private GridView mGridView;
	private TextView mRecordTextView;
	private LinearLayout mPlayLayout;
	private TextView mTimeTextView;
	private TextView mSendTextView;
	private AudioRecorderUtils mRecorder;
	private boolean isRecording = false;
	private long mStartTime;
	private String mCateId = CATE_IDS[0];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order, container, false);
		setCreateView(view);
		mGridView = (GridView) view.findViewById(R.id.gridview_order);
		mRecordTextView = (TextView) view.findViewById(R.id.record);
		mPlayLayout = (LinearLayout) view.findViewById(R.id.play_layout);
		mTimeTextView = (TextView) view.findViewById(R.id.luyintime);
		mSendTextView = (TextView) view.findViewById(R.id.order_send_text);

		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < ICONS.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("icon", ICONS[i]);
			map.put("name", NAMES[i]);
			data.add(map);
		}
		mGridView.setAdapter(new SimpleAdapter(getActivity(), data, R.layout.item_order_gridview,
				new String[] { "icon", "name" }, new int[] { R.id.img_examdetail_gridview, R.id.tv_examdetail_gridview }));
		// Marks item 0 as checked to agree with mCateId's default of CATE_IDS[0].
		mGridView.setItemChecked(0, true);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				mCateId = CATE_IDS[position];
			}
		});

		// 点一下开始录音，再点一下停止
		mRecordTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (!isRecording) {
						// The my folder on external storage is created before each recording so
						// the recorder has a directory to write into; mkdirs does nothing when the
						// folder already exists.
						new File(Environment.getExternalStorageDirectory(), "my").mkdirs();
						mRecorder = new AudioRecorderUtils("voice");
						mRecorder.start();
						// isRecording is set only after start returns, so if start throws, the
						// next tap tries to record again.
						isRecording = true;
						mStartTime = System.currentTimeMillis();
						mPlayLayout.setVisibility(View.GONE);
						mRecordTextView.setText("停止");
					} else {
						// The flag is cleared before stop, so even if stop throws, the next tap
						// starts a new recording rather than stopping again.
						isRecording = false;
						mRecorder.stop();
						// Adding 999 before dividing rounds the elapsed time up to whole seconds:
						// 1500 ms gives 2, 1000 ms gives 1 and 1 ms gives 1.
						long seconds = (System.currentTimeMillis() - mStartTime + 999) / 1000;
						mTimeTextView.setText(seconds + "\"");
						mPlayLayout.setVisibility(View.VISIBLE);
						mRecordTextView.setText("录音");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

		mSendTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MultiUpload.IuploadProgress iuploadProgress = new MultiUpload.IuploadProgress() {
					@Override
					public void uploadProgress(int rate) {
						// Shows the reported rate with a percent sign, for example 40 as "40%".
						mSendTextView.setText(rate + "%");
					}

					@Override
					public void connectTimeOut() {
						mSendTextView.setText("发布");
						mSendTextView.setEnabled(true);
					}

					@Override
					public void uploadSuccess(String result) {
						mSendTextView.setText("发布");
						mSendTextView.setEnabled(true);
						mPlayLayout.setVisibility(View.GONE);
					}
				};
				// AudioRecorderUtils writes the note to my/voice.raw on the external storage
				HashMap<File, String> files = new HashMap<File, String>();
				files.put(new File(Environment.getExternalStorageDirectory(), "my/voice.raw"), "files[]");
				// The send view stays disabled until connectTimeOut or uploadSuccess re-enables it
				// and restores the 发布 label, which blocks a second upload while one is running.
				mSendTextView.setEnabled(false);
				MultiUpload multiUpload = new MultiUpload(Urls.URL_UPLOAD_IMAGE, iuploadProgress, getActivity());
				multiUpload.upload(null, files, mCateId);
			}
		});
		return view;
	}
}
