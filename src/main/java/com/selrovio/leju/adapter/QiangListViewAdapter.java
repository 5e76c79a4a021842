/*
 * Binds a list of Qiang orders to rows and drives grabbing, calling and voice playback from them.
 * Each row is styled by its order's shop_id: "0" keeps the grab button, the current user's shop id
 * swaps it for a call button, and any other shop greys the row out. Tapping grab records the row
 * in grabHolder and grabPosition and sends a request whose reply reaches mHandler, which restyles
 * that row if it still shows the same order. The date header of a row is hidden when it matches
 * the previous row's date.
 */
package com.selrovio.leju.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrovio.leju.bean.Qiang;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.leju.utils.Player;
import com.selrovio.leju.utils.TimeUtils;
import com.selrovio.lezhai.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QiangListViewAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied; getView and the click listeners read it by position at bind
	 * and at click time.
	 */
	private List<Qiang> data;
	private Context context;
	/**
	 * Overwritten on every getView call, so listeners capture rowHolder rather than this field.
	 */
	private ViewHolder holder;
	// The row whose grab button was tapped last and the order it showed, restyled by the grab
	// reply while the row still shows that order.
	private ViewHolder grabHolder;
	/**
	 * Position of the tapped row at tap time; the reply handler compares it with
	 * grabHolder.position to tell whether the row was recycled meanwhile.
	 */
	private int grabPosition;
	private MediaPlayer mediaPlayer;
	private static boolean playState = false;
	/**
	 * Streams voice clips, always started from a new thread in the content click listeners.
	 */
	private Player player;
	private DisplayImageOptions options;
	/**
	 * Server message from the last grab reply, shown when the status is not 1.
	 */
	private String toastString;

	public QiangListViewAdapter(List<Qiang> data, Context context) {
		this.data = data;
		this.context = context;
		player = new Player();
		// Every failure and loading case shows the same placeholder head image, and images are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_nologin)
				.showImageForEmptyUri(R.drawable.user_nologin).showImageOnFail(R.drawable.user_nologin)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		if (v == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(context).inflate(R.layout.item, parent, false);
			holder.tv_content = (TextView) v.findViewById(R.id.item_tv_content);
			holder.tv_menu = (TextView) v.findViewById(R.id.item_tv_menu);
			holder.tv_time = (TextView) v.findViewById(R.id.item_tv_time);
			holder.tv_call = (TextView) v.findViewById(R.id.item_tv_call);
			holder.img_head = (ImageView) v.findViewById(R.id.item_img_headpic);
			holder.frame_content_back = (FrameLayout) v.findViewById(R.id.item_tv_content_back);
			// Read from a freshly inflated view, before any white override, so each later bind can
			// restore the layout's own colours.
			holder.contentColors = holder.tv_content.getTextColors();
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// getShopid is called on it for every row whose shop_id is not "0", and the grab click
		// reads its id, token and shop id.
		final User user = AccountManager.getManager().getUser();
		// Compared with the previous order's formatted date further down to decide whether this
		// row shows a header.
		final String time = TimeUtils.getDateToString(data.get(position).getPubdate());
		// A recycled row starts as the layout has it: grab button shown, call button hidden, the
		// content in its own colour and not playing another order's voice.
		holder.position = position;
		holder.tv_menu.setVisibility(View.VISIBLE);
		holder.tv_call.setVisibility(View.GONE);
		holder.tv_content.setTextColor(holder.contentColors);
		holder.frame_content_back.setOnClickListener(null);
		if (data.get(position).getShop_id().equals("0")) {
			if (data.get(position).getIfvoice() == 0) {
				holder.tv_menu.setVisibility(View.VISIBLE);
				holder.frame_content_back.setBackgroundResource(R.drawable.order_textbox_bg_normal);
				holder.tv_menu.setText("抢");
			} else {
				String path = Environment.getExternalStorageDirectory() + "/my/" + data.get(position).getId() + ".mp3";
				// Voice orders without a shop get a tap on the content to stream the clip; text
				// orders keep no content listener.
				holder.frame_content_back.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Playback runs off the UI thread; each tap starts its own thread.
						new Thread(new Runnable() {

							@Override
							public void run() {
								player.playUrl("http://files.example/attachs/"
										+ data.get(position).getDownload());
							}
						}).start();
					}
				});
			}
		} else {
			// The order belongs to the user's shop: the grab button is hidden and the call button
			// shown, on a text or voice selected background.
			if (data.get(position).getShop_id().equals(user.getShopid())) {
				if (data.get(position).getIfvoice() == 0) {
					holder.frame_content_back.setBackgroundResource(R.drawable.order_textbox_bg_selected);
					holder.tv_menu.setBackgroundResource(R.drawable.order_btn_grab_select);
					holder.tv_menu.setText("");
					holder.tv_menu.setVisibility(View.GONE);
					holder.tv_call.setVisibility(View.VISIBLE);
				} else {
					holder.frame_content_back.setBackgroundResource(R.drawable.order_voicebox_bg_selected);
					holder.tv_menu.setBackgroundResource(R.drawable.order_btn_grab_select);
					holder.tv_menu.setText("");
					holder.tv_menu.setVisibility(View.GONE);
					holder.tv_call.setVisibility(View.VISIBLE);
					String path = Environment.getExternalStorageDirectory() + "/my/bbbb.mp3";
					holder.frame_content_back.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							new Thread(new Runnable() {

								@Override
								public void run() {
									player.playUrl("http://files.example/attachs/"
											+ data.get(position).getDownload());
								}
							}).start();
						}
					});
				}
			} else {
				holder.tv_menu.setVisibility(View.GONE);
				holder.tv_content.setTextColor(context.getResources().getColor(R.color.white));
				holder.frame_content_back.setBackgroundResource(R.drawable.order_textbox_bg_disabled);
			}
		}
		// Final copy of this row's holder for the click listener, because the holder field will
		// point at other rows by the time of the click.
		final ViewHolder rowHolder = holder;
		holder.tv_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A second tap before the first reply overwrites these, so only the last tapped
				// row is restyled.
				grabHolder = rowHolder;
				grabPosition = position;
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("uid", user.getId());
				param.put("token", user.getToken());
				param.put("id", data.get(position).getId());
				param.put("shop_id", user.getShopid());
				ConnectionManager.getManager().QiangOrderRequest(param, mHandler);
			}
		});
		holder.tv_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL dials at once and needs the CALL_PHONE permission; NEW_TASK lets a
				// non-Activity context start it.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.get(position).getPhone()));
        	   
                	  // 开启系统拨号器
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
			}
		});
		ImageLoader.getInstance().displayImage("http://files.example/attachs/" + data.get(position).getIcon(),
				holder.img_head, options);
		// Reset first, since a recycled row may have had its header hidden.
		holder.tv_time.setVisibility(View.VISIBLE);
		// Row 0 always shows its date; for example, if rows 3 and 4 format to the same date, row 4
		// hides its header.
		if (position > 0) {
			if (time != null && time.equals(TimeUtils.getDateToString(data.get(position - 1).getPubdate()))) {
				holder.tv_time.setVisibility(View.GONE);
			}
		}

		holder.tv_content.setText(data.get(position).getContent());
		holder.tv_time.setText(time);
		return v;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the adapter, so
	 * replies run there.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 1001: result of the grab-order request, status 1 means success
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> temp = (Map<String, Object>) msg.obj;
				int status = (Integer) temp.get("status");
				toastString = (String) temp.get("message");
				if (status == 1) {
					// If the row now shows another position, the restyle is skipped so another
					// order is not marked as grabbed.
					if (grabHolder.position == grabPosition) {
						grabHolder.frame_content_back.setBackgroundResource(R.drawable.order_textbox_bg_selected);
						grabHolder.tv_menu.setVisibility(View.GONE);
						grabHolder.tv_call.setVisibility(View.VISIBLE);
					}
					// Success shows fixed text rather than the server message.
					Toast.makeText(context, "抢单成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();
				}

			}

		};

	};

	class ViewHolder {

		private TextView tv_content;
		private TextView tv_menu;
		private TextView tv_time;
		private TextView tv_call;
		private FrameLayout frame_content_back;
		private ImageView img_head;
		private ColorStateList contentColors;
		/**
		 * Position last bound to this row, updated on each getView.
		 */
		private int position;
	}

}
