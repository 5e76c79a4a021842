/*
 * Binds the replies of a forum thread to list rows. Each row shows the replier's nickname, the
 * reply text, the formatted post time, a floor number and an avatar. Rows reuse a view holder kept
 * in the view's tag. Avatars load through the shared ImageLoader.
 */
package com.selrovio.leju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrovio.leju.bean.ReplyMessage;
import com.selrovio.leju.utils.TimeUtils;
import com.selrovio.leju.view.CircleImageView;
import com.selrovio.lezhai.R;

import java.util.List;

public class ForumDetailListAdapter extends BaseAdapter {

	private Context mContext;
    private DisplayImageOptions options;
	
	private List<ReplyMessage> list;

	
	public ForumDetailListAdapter(Context context, List<ReplyMessage> list) {
		this.list=list;
		mContext = context;
		// Loading, empty-URI and failed avatars all show the same user_nologin drawable.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_nologin)
				.showImageForEmptyUri(R.drawable.user_nologin)
				.showImageOnFail(R.drawable.user_nologin)
				.cacheInMemory(true)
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
		// The position doubles as the id, so ids are not stable if replies are inserted or
		// removed.
		return position;
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		MyViewHolder holder = null;
		if (v == null) {
			holder = new MyViewHolder();
			v = LayoutInflater.from(mContext).inflate(R.layout.item_forumdetail_list, null);
			holder.mNameTextView = (TextView) v.findViewById(R.id.item_message_name);
			holder.mContentTextView = (TextView) v.findViewById(R.id.item_message);
			holder.mTimeTextView = (TextView) v.findViewById(R.id.item_message_time);
			holder.mNumLTextView = (TextView) v.findViewById(R.id.item_message_L);
			holder.mUserImageView = (CircleImageView)v.findViewById(R.id.img_user_icon);
			v.setTag(holder);
		} else {
			holder = (MyViewHolder) v.getTag();
		}
		
		// Post time comes as a long and is formatted by getDateToString.
		long postTime = list.get(position).getTime();
		String time = TimeUtils.getDateToString(postTime);
		holder.mContentTextView.setText(list.get(position).getContents());
		holder.mTimeTextView.setText(time);
		holder.mNameTextView.setText(list.get(position).getNickname());
		// The floor number is derived from list order, not from any reply field. Position 0 shows
		// "1楼" and position 4 shows "5楼".
		holder.mNumLTextView.setText((position+1)+"楼");
		// The avatar path is appended to the fixed attachment base URL.
		ImageLoader.getInstance().displayImage("http://www.attach-host.example/attachs/" + list.get(position).getUrlIcon(), holder.mUserImageView,options);
		return v;
	}
	class MyViewHolder
	{
		TextView mNameTextView, mContentTextView, mTimeTextView, mNumLTextView;
		CircleImageView mUserImageView;
	}
}
