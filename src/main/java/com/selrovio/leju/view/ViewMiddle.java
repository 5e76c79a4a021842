/*
 * Shows a two-level goods-kind picker: a left list of groups and a right list of the chosen
 * group's sub-kinds. The groups, and a map of sub-kinds keyed by group id, arrive from a request
 * sent during construction; the handler swaps them in. Tapping a group refills the shared sub-name
 * list and reveals the right list. Tapping a sub-kind stores its name as the display text and
 * reports its name and id to the listener. The two stored positions drive the scrolling in
 * setDefaultSelect.
 */
package com.selrovio.leju.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selrovio.leju.adapter.BusinessMerchantAdapter;
import com.selrovio.leju.adapter.TextAdapter;
import com.selrovio.leju.bean.GoodsKind;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.lezhai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewMiddle extends LinearLayout implements ViewBaseAction {

	private List<GoodsKind> groups = new ArrayList<GoodsKind>();
	/**
	 * Sub-kind lists keyed by group id, replaced as a whole by the response handler; a group with
	 * no entry yields no sub-kinds.
	 */
	private HashMap<String, List<GoodsKind>> subGroups = new HashMap<String, List<GoodsKind>>();
	private List<Integer> resGroups = new ArrayList<Integer>();
	
	private ListView regionListView;
    private BusinessMerchantAdapter regionListViewAdapter;
    private ListView plateListView;
    private TextAdapter plateListViewAdapter;
    /**
     * The plate adapter is built on this very list object, so it must be cleared and refilled in
     * place, never reassigned, for the adapter to see changes.
     */
    private List<String> subNameList = new ArrayList<String>();
	
	/**
	 * Index of the chosen group and of the chosen sub-kind; both start at 0.
	 */
	private int tRegionPosition = 0;
	private int tBlockPosition = 0;

	/**
	 * Returned by getShowText; only init and a sub-kind tap change it, updateShowText does not.
	 */
	private String showString = "全部";	

	private OnSelectListener mOnSelectListener;
	
	public ViewMiddle(Context context) {
		super(context);
		init(context);
	}

	public ViewMiddle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Selects the group whose name equals groupName, then the sub-kind matching subName. If
	 * either is null, nothing changes. If no group matches, both stored positions keep their
	 * values, but the lists are still scrolled to them.
	 */
	public void updateShowText(String groupName, String subName) {
		if (groupName == null || subName == null) {
			return;
		}
		List<GoodsKind> childrenItems = null;
        for(int i = 0; i < groups.size(); i++){
           if(groups.get(i).getName().equals(groupName)){
        	   regionListViewAdapter.setSelectedPosition(i);
        	   subNameList.clear();
        	   childrenItems = subGroups.get(groups.get(i).getId());
        	   if (childrenItems != null) {
        		   for(GoodsKind subChildren : childrenItems){
        			   subNameList.add(subChildren.getName());
        		   }
        	   }
        	   plateListViewAdapter.notifyDataSetChanged();
               tRegionPosition = i;
                break;
           }
        }
        if (childrenItems != null) {
        	 for(int i = 0; i < childrenItems.size(); i++){
        		 // Names are compared with every "不限" removed against the trimmed subName, so a
        		 // sub-kind named "不限" matches a blank subName such as "  ".
        		 if(childrenItems.get(i).getName().replace("不限", "").equals(subName.trim())){
                     plateListViewAdapter.setSelectedPosition(i);
                     tBlockPosition = i;
                     break;
                 }
        	 }
        }
        setDefaultSelect();
	}
	
	private void init(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		mInflater.inflate(R.layout.view_region, this, true);
		regionListView = (ListView) findViewById(R.id.listViewbb);
        plateListView = (ListView) findViewById(R.id.listViewbbb);
        resGroups.add(R.drawable.merchant_icon_arrow_right);
        resGroups.add(R.drawable.merchant_icon_arrow_right);
        resGroups.add(R.drawable.merchant_icon_arrow_right);
        resGroups.add(R.drawable.merchant_icon_arrow_right);
        resGroups.add(R.drawable.merchant_icon_arrow_right);
        resGroups.add(R.drawable.merchant_icon_arrow_right);
        resGroups.add(R.drawable.merchant_icon_arrow_right);
        resGroups.add(R.drawable.merchant_icon_arrow_right);
        resGroups.add(R.drawable.merchant_icon_arrow_right);
        // The request goes out before the adapters exist. The handler field is already set,
        // because field initializers run before this constructor body, and the handler checks for
        // a null adapter.
        ConnectionManager.getManager().GoodsKindRequest(null, goodsKindHandler);
        regionListViewAdapter = new BusinessMerchantAdapter(context, groups, resGroups); 
        regionListViewAdapter.setTextSize(17);
        regionListViewAdapter.setSelectedPositionNoNotify(tRegionPosition);
        regionListView.setAdapter(regionListViewAdapter);
        regionListViewAdapter.setOnItemClickListener(new BusinessMerchantAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				// Refills subNameList in place from the tapped group's subGroups entry, then shows
				// the right list; tBlockPosition is left unchanged.
				tRegionPosition = position;
				subNameList.clear();
				List<GoodsKind> cList =  subGroups.get(groups.get(position).getId());
				if (cList != null) {
					for(GoodsKind subChildren : cList){
	                	 subNameList.add(subChildren.getName());
	        		}
				}
        		plateListViewAdapter.notifyDataSetChanged(); 
				plateListView.setVisibility(View.VISIBLE);
			}
		});
        
        plateListViewAdapter = new TextAdapter(context, subNameList, Color.WHITE, R.drawable.choose_eara_item_selector);
        plateListViewAdapter.setTextSize(15);
        plateListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
        plateListView.setAdapter(plateListViewAdapter);
        plateListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				// The raw name, still holding any "不限", becomes the display text. The id comes
				// from the same position in the list that filled subNameList, so names and ids
				// line up.
				showString = subNameList.get(position);
		        if (mOnSelectListener != null) {
		            mOnSelectListener.getValue(showString);
		            mOnSelectListener.onCateChanged(
		            		subGroups.get(groups.get(tRegionPosition).getId()).get(position).getId());
		        }
			}
		});
        
        // subNameList is still empty here, since only taps or updateShowText fill it; with
        // tBlockPosition 0 and size 0 the check fails, and showString keeps its default.
        if (tBlockPosition < subNameList.size()) {
			showString = subNameList.get(tBlockPosition);
        }
        if (showString.contains("不限")) {
			showString = showString.replace("不限", "");
		}
        setDefaultSelect();
        // The sub-kind list starts hidden and appears only after a group is tapped.
        plateListView.setVisibility(View.INVISIBLE);
	}
	
	public void setDefaultSelect() {
		regionListView.setSelection(tRegionPosition);
		plateListView.setSelection(tBlockPosition);
	}

	@Override
	public void hide() {
		// Hides only the sub-kind list; the group list stays as it is.
		plateListView.setVisibility(View.INVISIBLE);
	}

	public String getShowText() {
		return showString;
	}

	@Override
	public void show() {
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String showText);
		public void onCateChanged(String Cate_Id);
	}
	
	private Handler goodsKindHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Other messages get only the base call. On success both fields are replaced by the
			// response's "list" and "subList" entries, and the adapter is handed the new list
			// object because it was built with the old one.
			if(msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS){//获取数据
				HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
				groups = (List<GoodsKind>) result.get("list");
				subGroups = (HashMap<String, List<GoodsKind>>) result.get("subList");
				if (regionListViewAdapter != null) {
					regionListViewAdapter.updateData(groups);
					regionListViewAdapter.notifyDataSetChanged();
				}
			}
			super.handleMessage(msg);
		}
		
	};
	

}
