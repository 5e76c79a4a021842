/*
 * Lists the user's own forum posts, showing title, content, formatted time, like count and message
 * count. Tapping a row opens the forum detail screen with that post's id. Rows are recycled
 * through a view holder kept in the view's tag.
 */
package com.selrovio.leju.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrovio.leju.activity.ForumDetailActivity;
import com.selrovio.leju.bean.Forum;
import com.selrovio.leju.utils.TimeUtils;
import com.selrovio.lezhai.R;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 我的帖子列表的adapter
 */
public class MyForumListViewAdapter extends BaseAdapter {

	/** 定义全局变量,并通过构造函数初始化 **/
	private Context mContext;
	/**
	 * Only the reference is stored, so rows reflect the caller's list at each getView call.
	 */
	private List<Forum> list;
	 private ImageLoader imageLoader = ImageLoader.getInstance();
	 private ImageView imageView;
	 private static SimpleDateFormat sf = null;
	/** 构造器 **/
	public MyForumListViewAdapter(Context context, List<Forum> list) {
		super();
		this.list = list;
		mContext = context;
		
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
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// 保存item显示内容
		MyViewHolder holder = null;
		// 当v==null时，为该item的第一次显示，所以需要先给v和holder赋值
		if (v == null) {
			// 给holder赋值
			holder = new MyViewHolder();
			// 给v赋值，用来确定listview中显示的内容
			v = LayoutInflater.from(mContext).inflate(
					R.layout.item_myforum_listview, null);
			// 给holder.mXXXTextView赋值
			holder.mNameTextView = (TextView) v
					.findViewById(R.id.myforum_textname);
			holder.mContentTextView = (TextView) v
					.findViewById(R.id.myforum_textinfo);
			holder.mTimeTextView = (TextView) v.findViewById(R.id.myforum_time);
			holder.mGoodNumTextView = (TextView) v.findViewById(R.id.forum_zan_num);
			holder.mMsgNumTextView = (TextView) v.findViewById(R.id.forum_msg_num);
			// 给v设置holder
			v.setTag(holder);
		} else {
			// v!=null时，说明已经不是该item第一次显示，所以holder直接取得v的内容赋值就行了，不用给v重新设置holder
			holder = (MyViewHolder) v.getTag();
		}
		// Captured as final so the click listener created below opens the post that was bound to
		// this row at that time.
		final String postid=list.get(position).getId();
		// Post time comes as a long and is formatted by getDateTimeToString.
		long postTime = list.get(position).getTime();
		String time = TimeUtils.getDateTimeToString(postTime);
		holder.mContentTextView.setText(list.get(position).getContent());
		holder.mTimeTextView.setText(time);
		holder.mNameTextView.setText(list.get(position).getTitle());
		// Appending an empty string turns the like count into text before it is passed to setText.
		holder.mGoodNumTextView.setText(list.get(position).getGoodnum()+"");
		holder.mMsgNumTextView.setText(list.get(position).getMsgnum());
		
		// Re-set on every bind so a recycled row opens the post it currently shows.
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ForumDetailActivity.class);
				intent.putExtra("postid", postid);
				mContext.startActivity(intent);
			}
			
		});
		// Logs each post's content every time its row is bound.
		Log.i("Log.i", "---------" + list.get(position).getContent());

		// 返回v对象
		return v;
	}

	class MyViewHolder {
		TextView mNameTextView;
		TextView mContentTextView;
		TextView mTimeTextView;
		TextView mGoodNumTextView;
		TextView mMsgNumTextView;
		LinearLayout mLayout;
	}
}
