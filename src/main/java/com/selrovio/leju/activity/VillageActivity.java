/*
 * Lists villages from the server, orders them by distance from the current GPS fix when one is
 * known, and filters them by name as the user types. The list reply fills mListData and keeps a
 * server-order copy in mOriginListData. gpsHandler re-sorts mListData when a fix arrives, and the
 * search rebuilds mListData from that copy. Both handlers run on the main thread and share these
 * lists and the adapter, which stays null until the first successful list reply.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.selrovio.leju.adapter.VillageListViewAdapter;
import com.selrovio.leju.bean.Village;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ActivityManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.manager.GpsManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.leju.view.LoadingDialog;
import com.selrovio.lezhai.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VillageActivity extends Activity implements LocationListener, TextWatcher, View.OnClickListener{

	private ListView mVillageListView;
	private VillageListViewAdapter mAdapter;
	private List<Village> mListData;
	private List<Village> mOriginListData = new ArrayList<Village>();
	private EditText searchEdit;
	private ImageView locationIcon;
	private LoadingDialog loadingDialog;
	private Handler gpsHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GpsManager.MSG_LOCATE_SUCCESS:
				
				// A fix that arrives before the first list reply is ignored here; the list handler
				// sorts on its own when location is switched on.
				if(mListData == null || mAdapter == null){
					return;
				}
				boolean isSorted = sortListByLocation();
				mAdapter.enableLocation(isSorted);
				mAdapter.notifyDataSetChanged();
				
				break;
			default:
				break;
			}
		};
	};
	private Handler mVillageListHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}

			switch (msg.what) {
			case HttpEventHandler.NET_CONNECTION_SUCCESS:
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// A reply with no message entry leaves the list and adapter as they were, and any
				// failure code only shows a toast.
				if(map.get("message") != null){
					mListData = (ArrayList<Village>) map.get("message");
					
					// The copy is taken before sorting, so searching always starts from server
					// order.
					mOriginListData = new ArrayList<Village>(mListData.size());
					for(Village village : mListData){
						mOriginListData.add(village);
					}
					
					boolean isSorted = false;
					boolean isGpsOpen = GpsManager.isSystemLocationOpen(VillageActivity.this);
					
					if(mListData != null && isGpsOpen){
						isSorted = sortListByLocation();
					}

					// A new adapter is built for every successful reply, for example after each
					// tap on the locate icon.
					mAdapter = new VillageListViewAdapter(VillageActivity.this, mListData);
					mAdapter.enableLocation(isSorted);
					mVillageListView.setAdapter(mAdapter);
				}
				break;
			default:
				Toast.makeText(VillageActivity.this, "网络异常，请重试~",Toast.LENGTH_SHORT).show();
				break;
			}
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_village);
		ActivityManager.addActivity(this);
		
		// With a stored user and village, MainActivity is started, but this activity is not
		// finished and the setup below still runs.
		if(AccountManager.getManager().getUser() != null && AccountManager.getManager().getVillage() != null){
			Intent intent = new Intent(VillageActivity.this, MainActivity.class);
			startActivity(intent);
		}
		
		mVillageListView = (ListView)findViewById(R.id.homepage_listview);

		searchEdit = (EditText)findViewById(R.id.homepage_edittext);
		searchEdit.addTextChangedListener(this);
		
		locationIcon = (ImageView)findViewById(R.id.homepage_locate);
		locationIcon.setOnClickListener(this);

		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage("小区加载中………………");
		loadingDialog.show();

		mListData = new ArrayList<Village>();
		Map<String, Object> params = new HashMap<String, Object>();

		ConnectionManager.getManager().VillageListRequest(null, mVillageListHandler);
		if (GpsManager.isSystemLocationOpen(this)) {
			GpsManager.getInstance().requestLocate(this, gpsHandler);
		}else{
			Toast.makeText(this, "定位未打开！", Toast.LENGTH_LONG).show();
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ActivityManager.removeActivity(this);

	}
	
		
	private void updateList(){
		
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}


	@Override
	public void onLocationChanged(Location arg0) {

	}

	protected boolean sortListByLocation(){
		
		// A longitude or latitude of exactly 0 is taken as no fix, and the list is left unsorted.
		if(GpsManager.getInstance().getLongitude() == 0 || GpsManager.getInstance().getLatitude() == 0){
			return false;
		}
		
		for(Village village : mListData){
			
			village.setDistance(Math.abs(getDistance(village.getLng(), village.getLat(), GpsManager.getInstance().getLongitude(), GpsManager.getInstance().getLatitude())));
		}

        Collections.sort(mListData, new Comparator<Village>(){
            @Override
            public int compare(Village lhs, Village rhs) {

            	// Compares by sign rather than casting the difference, so distances of 0.4 and 0.1
            	// give 1 instead of a truncated 0.
            	return (int) (lhs.getDistance() - rhs.getDistance() > 0 ? 1 : ((lhs.getDistance() - rhs.getDistance()) < 0 ?  -1 : 0));
            }});

		return true;
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

    /**
     * Haversine distance in metres on a sphere of radius 6378137 m, the WGS 84 equatorial radius,
     * with inputs in degrees. For example, two points 1 degree of latitude apart on one meridian
     * are about 111,319 m apart.
     */
    private double getDistance(double long1, double lat1, double long2, double lat2) {
		double a, b, R;
		R = 6378137; // 地球半径
		lat1 = lat1 * Math.PI / 180.0;
		lat2 = lat2 * Math.PI / 180.0;
		a = lat1 - lat2;
		b = (long1 - long2) * Math.PI / 180.0;
		double d;
		double sa2, sb2;
		sa2 = Math.sin(a / 2.0);
		sb2 = Math.sin(b / 2.0);
		d = 2
				* R
				* Math.asin(Math.sqrt(sa2 * sa2 + Math.cos(lat1)
						* Math.cos(lat2) * sb2 * sb2));
		return d;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence seq, int start, int before, int count) {
			// mListData is the list the adapter was built with, so it is cleared and refilled in
			// place rather than replaced.
			mListData.clear();
			// A blank or all-space query restores every village. Filtered and restored results
			// come back in server order, not distance order.
			if(seq.toString().trim().length() == 0){
				for(Village village : mOriginListData){
					mListData.add(village);
				}
			}else{
				for(Village village : mOriginListData){
					
					// A case-sensitive substring match on the village name.
					if(village.getName().contains(seq)){
						mListData.add(village);
					}
				}
			}

			updateList();
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void onClick(View v) {
		
		if(v == locationIcon){

			// Asks for a new fix and fetches the list again. The list reply builds a fresh adapter
			// and sorts it when location is on and a fix is already known.
			GpsManager.getInstance().requestLocate(this, gpsHandler);
			ConnectionManager.getManager().VillageListRequest(null, mVillageListHandler);
		}

	}
}
