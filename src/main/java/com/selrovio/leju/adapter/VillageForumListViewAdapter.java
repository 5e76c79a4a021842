/*
 * Shows Forum posts as item_forum_list rows: author face, title, content, time, counts, up to four
 * attached images and a zan icon. getView inflates a new row on every call, ignores the view it is
 * given, and keeps that row's views in adapter fields that each call overwrites. Tapping the zan
 * icon updates the post in the list, redraws through notifyDataSetChanged and sends
 * ForumZanRequest, whose reply mForumZanHandler reports in a toast. Tapping the row opens
 * ForumDetailActivity with the post id.
 */
package com.selrovio.leju.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrovio.leju.activity.ForumDetailActivity;
import com.selrovio.leju.bean.Forum;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.leju.utils.TimeUtils;
import com.selrovio.leju.view.CircleImageView;
import com.selrovio.lezhai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VillageForumListViewAdapter extends BaseAdapter {
	private List<Forum> list;
	private Context mContext;
	private DisplayImageOptions options;

	/**
	 * imageView and posi hold the values from the latest getView call only.
	 */
	private ImageView imageView;
	private int posi;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	public VillageForumListViewAdapter(Context context, List<Forum> list) {
		this.list = list;
		this.mContext = context;

		// user_nologin is shown for loading, empty and failed loads alike, for both the face and
		// the post images.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_nologin)
				.showImageForEmptyUri(R.drawable.user_nologin)
				.showImageOnFail(R.drawable.user_nologin).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * These views are adapter fields rather than a holder, so they always point at the row built
	 * by the most recent getView call.
	 */
	TextView mNameTextView;
	TextView mContentTextView;
	ImageView mImageView1;
	ImageView mImageView2;
	ImageView mImageView3;
	ImageView mImageView4;
	TextView mTimeTextView;
	TextView mTitleTextView;
	TextView mGoodNumTextView;
	TextView mMsgNumTextView;
	ImageView mMsgImageView;
	ImageView mGoodImageView;

	CircleImageView mUserImageView;
	LinearLayout mLayout;

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		posi = position;
		// The v passed in is replaced by a new inflation every time, so rows are never reused.
		v = LayoutInflater.from(mContext).inflate(R.layout.item_forum_list,
				null);
		mNameTextView = (TextView) v.findViewById(R.id.froum_name);
		mContentTextView = (TextView) v.findViewById(R.id.forum_content);
		mTimeTextView = (TextView) v.findViewById(R.id.forum_time);
		mTitleTextView = (TextView) v.findViewById(R.id.forum_title);
		mGoodNumTextView = (TextView) v.findViewById(R.id.forum_zan_num);
		mMsgNumTextView = (TextView) v.findViewById(R.id.forum_msg_num);
		mImageView1 = (ImageView) v.findViewById(R.id.forum_img1);
		mImageView2 = (ImageView) v.findViewById(R.id.forum_img2);
		mImageView3 = (ImageView) v.findViewById(R.id.forum_img3);
		mImageView4 = (ImageView) v.findViewById(R.id.forum_img4);

		imageView = (ImageView) v.findViewById(R.id.zanleft);

		mUserImageView = (CircleImageView) v.findViewById(R.id.img_usericon);
		mLayout = (LinearLayout) v.findViewById(R.id.forum_layout);

		final String postid = list.get(position).getId();
		String time = TimeUtils.getDateTimeToString(list.get(position).getTime());
		mTitleTextView.setText(list.get(position).getTitle());

		mContentTextView.setText(list.get(position).getContent());
		mTimeTextView.setText(time);
		mNameTextView.setText(list.get(position).getNickname());
		// getGoodnum() is turned into a string first, because setText with an int would treat it
		// as a resource id.
		mGoodNumTextView.setText(list.get(position).getGoodnum() + "");
		mMsgNumTextView.setText(list.get(position).getMsgnum());

		imageLoader.displayImage("http://www.shop-files.example/attachs/"
				+ list.get(position).getFace(), mUserImageView, options);
		
		// Only the string "1" marks the icon as selected; getIszan() must not be null.
		if (list.get(position).getIszan().equals("1")) {
			
			Log.i("Log.i", "-------------------"+list.get(position).getIszan());
			imageView.setSelected(true);
		} else {
			imageView.setSelected(false);
		}

		// The null test comes first, so the equals calls never run on null.
		if (list.get(position).getImage() == null
				|| list.get(position).getImage().equals("")
				|| list.get(position).getImage().equals("null")) {
			mLayout.setVisibility(View.GONE);
		} else {
			// 图片地址以 "||" 分隔，最多显示四张
			final String image = list.get(position).getImage();
			String[] images = image.split("\\|\\|");

			List<ImageView> viewlist = new ArrayList<ImageView>();

			viewlist.add(mImageView1);
			viewlist.add(mImageView2);
			viewlist.add(mImageView3);
			viewlist.add(mImageView4);

			// With "a.jpg||b.jpg", the split gives two names that load into the first two slots.
			// The last two slots get no load call, so they keep whatever the new layout shows.
			for (int i = 0; i < images.length; i++) {
				if (i >= 4) {
					break;
				}
				String imageurl = "http://www.shop-files.example/attachs/"
						+ images[i];
				imageLoader.displayImage(imageurl, viewlist.get(i), options);
			}

		}

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// getUser() must return a logged-in user here, because its id and token are read
				// without a check.
				User user = AccountManager.getManager().getUser();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("post_id", postid);
				params.put("uid", user.getId());
				params.put("token", user.getToken());

				// The post changes in the list before the request is sent. A post not yet marked
				// goes from, say, 4 to 5 with iszan set to "1". A post already marked keeps its
				// count, but the request is still sent.
				int zannum = list.get(position).getGoodnum();
				if (!list.get(position).getIszan().equals("1")) {
					list.get(position).setGoodnum(zannum + 1);
					list.get(position).setIszan("1");
				}
				
				// notifyDataSetChanged makes the list call getView again, which reads the updated
				// count and flag.
				notifyDataSetChanged();
				ConnectionManager.getManager().ForumZanRequest(params,
						mForumZanHandler);

			}
		});

		// postid is captured from this bind, so the detail screen opens for the post shown in this
		// row.
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mContext, ForumDetailActivity.class);
				intent.putExtra("postid", postid);
				mContext.startActivity(intent);
			}
		});

		return v;
	}

	/**
	 * On a success reply, status must be an Integer. Status 1 shows the fixed toast, and any other
	 * status shows the server's message text. Any other what shows the network toast.
	 */
	private Handler mForumZanHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				int status = (Integer) map.get("status");
				String response = (String) map.get("message");
				if (status == 1) {

					Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(mContext, response, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
			}
		};
	};

}
