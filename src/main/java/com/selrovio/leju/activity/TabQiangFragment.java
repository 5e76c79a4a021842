/*
 * Runs the grab-order tab. It shows today's date and, while the user is online, keeps the grab
 * list current. Pressing online switches the controls to a spinning busy state, sends one
 * QiangListRequest at once, and starts a Timer that repeats the same request with the uid and
 * token built in onCreateView. Every reply goes to mQiangListHandler, which either rebuilds the
 * list adapter or shows the server's text. Pressing offline cancels the Timer and restores the
 * controls.
 */
package com.selrovio.leju.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrovio.leju.adapter.QiangListViewAdapter;
import com.selrovio.leju.bean.Qiang;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.lezhai.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Order-grabbing tab. Going online polls the grab list every 5 seconds until the user goes
 * offline or the fragment is destroyed.
 */
public class TabQiangFragment extends BaseFragment {
	private ListView listview ;
	private List<Qiang> list;
	private TextView tv_date,tv_orderNum,tv_online,tv_downline;
	/**
	 * Built once in onCreateView with uid and token. The first request and every timer run share
	 * it, and no request changes it.
	 */
	private Map<String, Object> param ;
	private QiangListViewAdapter adapter;
	private ImageView mZhuanImageView;
	private Animation rotateAnimation;
	/**
	 * Null until the user first goes online. Going online builds a new Timer each time, because a
	 * cancelled Timer cannot be scheduled again.
	 */
	Timer timer;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_qiang, container, false);
		setCreateView(view);
		listview = (ListView) view.findViewById(R.id.qiang_list);
		tv_date = (TextView) view.findViewById(R.id.main_tv_date);
		tv_orderNum = (TextView) view.findViewById(R.id.main_tv_orderNum);
		tv_online = (TextView) view.findViewById(R.id.main_text_online);
		tv_downline = (TextView) view.findViewById(R.id.text_downline);
		mZhuanImageView = (ImageView) view.findViewById(R.id.qiang_zhuan);
		list = new ArrayList<Qiang>();
		User user = AccountManager.getManager().getUser();
		param = new HashMap<String,Object>();
		param.put("uid", user.getId());
		param.put("token", user.getToken());
		@SuppressWarnings("deprecation")
		SimpleDateFormat formatter=new SimpleDateFormat("yyyy年MM月dd日");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		tv_date.setText(formatter.format(curDate));
		rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_animation_goon);
		// The spinner stays hidden until the user goes online.
		mZhuanImageView.setVisibility(View.GONE);
		
		//上线切换手动抢单的按钮
		tv_online.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_downline.setVisibility(View.VISIBLE);  // 下线按钮显示
				mZhuanImageView.setVisibility(View.VISIBLE);  //旋转抢单图标的显示
				mZhuanImageView.startAnimation(rotateAnimation); //执行旋转动画
				tv_online.setBackgroundResource(R.drawable.qiang_xia);  //设置上线按钮背景图片
				tv_online.setText("抢单中"); //显示文字抢单中
				// With the online button disabled, a second tap cannot start another Timer while
				// one is running. The offline handler enables it again.
				tv_online.setEnabled(false); //设置不可点击状态
				//timerTask 为每5秒自动调一次后台的方法，获取以抢订单的最新列表
                timer = new Timer();
				// Delay 1 ms and period 5000 ms mean the first timed request follows almost at
				// once, then one follows every 5 seconds. Each run happens on the Timer's own
				// background thread, not on the UI thread.
				timer.scheduleAtFixedRate(new Mytask(), 1, 5 * 1000);
				//先执行一次 抢单。 
				ConnectionManager.getManager().QiangListRequest(param, mQiangListHandler);
			}
		});
		//点击下线的时候，取消抢单，恢复原来的样子
		tv_downline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_online.setEnabled(true);
				tv_downline.setVisibility(View.GONE);
				mZhuanImageView.setVisibility(View.GONE);
				tv_online.setBackgroundResource(R.drawable.order_bg_grab_online);
				tv_online.setText("上线");
				tv_online.setEnabled(true);
				// Only the polling stops. The list keeps the orders from the last reply.
				timer.cancel();
			}
		});
		
		return view;
	}
	//抢单的调取 方法
	private class Mytask extends TimerTask{
		@Override
		public void run() {
			ConnectionManager.getManager().QiangListRequest(param, mQiangListHandler);
		}
	}
	private Handler mQiangListHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Replies other than success are dropped without any toast.
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// Read before the branch, because this text is what the toast shows when the reply
				// carries no order list.
				String message = (String) map.get("message2");
				if (map.get("message") != null) {
					// Each successful reply replaces the list and builds a new adapter, so the
					// view shows only the latest poll's orders and nothing accumulates.
					list = (ArrayList<Qiang>) map.get("message");
					adapter = new QiangListViewAdapter(list,getActivity());
					adapter.notifyDataSetChanged();
					listview.setAdapter(adapter);
				} else {
					 Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Polling started by going online ends with the fragment.
		if (timer != null) {
			timer.cancel();
		}
	}
	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
