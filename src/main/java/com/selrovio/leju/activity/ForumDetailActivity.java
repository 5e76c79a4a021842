package com.selrovio.leju.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrovio.leju.adapter.ForumDetailListAdapter;
import com.selrovio.leju.bean.Forum;
import com.selrovio.leju.bean.ReplyMessage;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.leju.utils.TimeUtils;
import com.selrovio.leju.view.LoadingDialog;
import com.selrovio.lezhai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 咨询详情页
 */
public class ForumDetailActivity extends Activity{
	//标题，内容，发布时间，昵称
	private TextView mTitleTextView,mTimeTextView,mNameTextView,mContentTextView;
	//返回
	private ImageView mBackImageView,mImageView1,mImageView2,mImageView3,mImageView4,mImageView5,mImageView6,mImageView7
	,mImageView8,mIconImageView;
	//回复键
	private Button mReplyButton;
	//输入框
	private EditText mEditText;
	//listview
	private ListView mListView;
	//适配器
	private ForumDetailListAdapter adapter;
	//bean
	private Forum forum;
	//bean 发送参数name，value
	private Map<String, Object> map,messageListParams;
	//listview数据BEAN
	private List<ReplyMessage> mForumList;
	//发表的内容
	private String mContents;
	//postid
	private String postid;
	//提示语
	private String toastStr;
	//获取用户信息的工具类
	private AccountManager accountManager;
	//加载动画
	private LoadingDialog loadingDialog;
	//图片初始化
	private DisplayImageOptions options;
	//图片--布局，放图片
	private LinearLayout mLayout;
	
	
	/**
	 * Builds the page. Two requests go out, one for the post body and one for its replies, and
	 * each has its own handler.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_detail);
		//用户信息
		accountManager = AccountManager.getManager();
		//初始化图片
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.image_loading)
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnFail(R.drawable.image_fail)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
		//加载中
		loadingDialog = new LoadingDialog(this);
		// The dialog is shown before either request is sent. Only mDetailHandler dismisses it, on
		// any reply, so the reply list never closes it.
		loadingDialog.setMessage("内容加载中…………");
		loadingDialog.show();
		//获取listview
		mListView = (ListView)findViewById(R.id.forumdetail_listview);
		//获取回复按钮
		mReplyButton = (Button)findViewById(R.id.btn_reply);
		//获取输入框
		mEditText = (EditText)findViewById(R.id.edittext_message);
		//获取图片布局
		mLayout = (LinearLayout)findViewById(R.id.forumdetail_image_layout);
		//初始化list
		mForumList = new ArrayList<ReplyMessage>();
		//初始化bean
		forum = new Forum();
		//发收来的postid
		postid = getIntent().getStringExtra("postid");
		//初始化适配器
		adapter = new ForumDetailListAdapter(this, mForumList);
		//设置适配器
		mListView.setAdapter(adapter);
		//上部分信息，及图片
		//标题
		mTitleTextView = (TextView)findViewById(R.id.forumdetail_title);
		//时间
		mTimeTextView = (TextView)findViewById(R.id.forumdetail_time);
		//昵称
		mNameTextView = (TextView)findViewById(R.id.forumdetail_name);
		//内容
		mContentTextView = (TextView)findViewById(R.id.forumdetail_content);
		//预留8个图片位置，如发表时无图则不显示图片区
		mImageView1 = (ImageView)findViewById(R.id.forumdetail_img1);
		// There are exactly eight image slots. mDetailHandler fills them by index, so slot n shows
		// the n-th URL of the post.
		mImageView2 = (ImageView)findViewById(R.id.forumdetail_img2);
		mImageView3 = (ImageView)findViewById(R.id.forumdetail_img3);
		mImageView4 = (ImageView)findViewById(R.id.forumdetail_img4);
		mImageView5 = (ImageView)findViewById(R.id.forumdetail_img5);
		mImageView6 = (ImageView)findViewById(R.id.forumdetail_img6);
		mImageView7 = (ImageView)findViewById(R.id.forumdetail_img7);
		mImageView8 = (ImageView)findViewById(R.id.forumdetail_img8);
		//头像
		mIconImageView = (ImageView)findViewById(R.id.forum_detail_icon);
		//返回键
		mBackImageView = (ImageView)findViewById(R.id.image_back);
		//返回键监听事件
		mBackImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//结束
				finish();
			}
		});
		//用户
		User user = accountManager.getUser();
		//帖子详情接口，map
		map = new HashMap<String, Object>();
		//帖子id
		map.put("post_id", postid);
		//用户id
		map.put("uid", user.getId());
		//用户标识
		map.put("token", user.getToken());
		//帖子留言列表map;
		messageListParams = new HashMap<String, Object>();
		// The reply list request carries only post_id, with no uid or token. The same map is
		// reused for the refresh after posting a reply.
		messageListParams.put("post_id", postid);
		//帖子详情接口，数据解析
		ConnectionManager.getManager().ForumDetailRequest(map, mDetailHandler);
		//帖子留言列表接口，数据解析
		ConnectionManager.getManager().MessageListRequest(messageListParams, mForumListHandler);
		//回复按钮监听器
		mReplyButton.setOnClickListener(new OnClickListener() {
			// The list refresh is sent right after the reply request, without waiting for
			// mPostMessageHandler; ThreadPoolWrap runs the two in order, so the list has the reply.
			@Override
			public void onClick(View v) {
				//获取发表内容
				mContents = mEditText.getText().toString();
				//发送参数
				Map<String, Object> bean = new HashMap<String, Object>();
				//帖子Id
				bean.put("post_id", postid);
				//用户Id
				bean.put("user_id", accountManager.getUser().getId());
				//回复消息内容
				bean.put("contents", mContents);
				//发送接口，解析数据mPostMessageHandler
				ConnectionManager.getManager().ReplyMessageRequest(bean, mPostMessageHandler);
				//刷新列表
				ConnectionManager.getManager().MessageListRequest(messageListParams, mForumListHandler);
			}
		});
	}
	//帖子详情
	private Handler mDetailHandler = new Handler(){
		// A 1001 reply closes the dialog first. The flag is checked after that, so a flag other
		// than "succ" leaves the views empty. Any other what closes the dialog and shows the
		// network toast.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				//加载中动画消失
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				@SuppressWarnings("unchecked")
				//获取传递过来的map
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				//判断是否成功
				if ("succ".equals(map.get("flag"))){
					//获取bean
					forum = (Forum) map.get("forummsg");
					//获取创建时间
					long createTime = forum.getTime();
					//转化时间格式
					String str = TimeUtils.getDateTimeToString(createTime);
					//显示标题
					mTitleTextView.setText(forum.getTitle());
					//显示时间
					mTimeTextView.setText(str);
					//显示昵称
					mNameTextView.setText(forum.getNickname());
					//显示内容
					mContentTextView.setText(forum.getContent());
					//显示头像
					ImageLoader.getInstance().displayImage("http://www.shop.example/attachs/" + forum.getFace(), mIconImageView, options);
					//显示发表的图片数据
					if (forum.getImage() != null //获取图片URL
							&& !forum.getImage().equals("")//判断非空
							&& !forum.getImage().equals("null")
									) {
						//存在图片
						String[] urls = forum.getImage().split("\\|\\|");
						//图片URL数量
						int len = urls.length;
						//图片集合
						List<ImageView> mlist = new ArrayList<ImageView>();
						// The order here decides which view gets which URL, so it must stay img1
						// to img8.
						mlist.add(mImageView1);
						mlist.add(mImageView2);
						mlist.add(mImageView3);
						mlist.add(mImageView4);
						mlist.add(mImageView5);
						mlist.add(mImageView6);
						mlist.add(mImageView7);
						mlist.add(mImageView8);
						// The image field is split on "||". For example "a.jpg||b.jpg" gives two
						// URLs that fill img1 and img2, and the other six keep their layout state.
						// URLs past the eighth are skipped. If the field is null, "" or the text
						// "null", the whole image area is hidden instead.
						for (int i = 0; i < len; i++) {
							if (i < 8) {
							//显示图片
							ImageLoader.getInstance().displayImage("http://www.shop.example/attachs/" + urls[i], mlist.get(i), options);
							}
						}
					}else{
						//没有图片,隐藏图片区域
						mLayout.setVisibility(View.GONE);
					}
				}
				
			}else{
				//网络异常
				loadingDialog.dismiss();
				Toast.makeText(ForumDetailActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
			}
		};
	};
	//回复内容列表接口解析
	private Handler mForumListHandler = new Handler(){
		// On success the list is cleared and then refilled, so repeated refreshes replace the
		// replies instead of adding duplicates. Any non-1001 reply is shown as "no replies".
		public void handleMessage(android.os.Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				@SuppressWarnings("unchecked")
				//获取map
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				//判断是否成功
				if (map.get("flag").equals("succ")){
					//清空数据
					mForumList.clear();
					//添加数据
					mForumList.addAll((List<ReplyMessage>) map.get("list"));
					//更新数据
					adapter.notifyDataSetChanged();
			}
			}else{
				//无留言
				Toast.makeText(ForumDetailActivity.this, "暂无留言", Toast.LENGTH_SHORT).show();
			}
		};
	};
	//发表回复内容解析接口
	private Handler mPostMessageHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// This handler keys on arg1, not what: 1 is a server reply holding a status/message
			// map, 3 is a timeout and 4 is a network error.
			if (msg.arg1 == 1) {
				@SuppressWarnings("unchecked")
				//获取map
				Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
				int status = (Integer) resultMap.get("status");
				toastStr = (String) resultMap.get("message");
			}else if (msg.arg1 == 3) {
				//请求超时
				toastStr = "网络连接超时";
			}else if (msg.arg1 == 4) {
				//网络异常
				toastStr = "网络连接异常";
			}
			// toastStr is a field, so for any other arg1 the text from the previous reply is shown
			// again.
			Toast.makeText(ForumDetailActivity.this, toastStr, Toast.LENGTH_SHORT).show();
		};
	};
	
}
