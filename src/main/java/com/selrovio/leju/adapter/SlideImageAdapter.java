/*
 * Supplies Banner images to an adapter view, one item_slide_image row per banner. Each bind takes
 * the row's ImageView from the holder and asks the app's own ImageLoader to load the banner URL,
 * passing the homepage_top_ad drawable along. It also hands over a new Handler that puts the
 * downloaded Bitmap into that view.
 */
package com.selrovio.leju.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selrovio.leju.bean.Banner;
import com.selrovio.leju.download.image.ImageLoadListener;
import com.selrovio.leju.download.image.ImageLoader;
import com.selrovio.lezhai.R;

import java.util.ArrayList;

public class SlideImageAdapter extends BaseAdapter{
	
	Context mContext ;
	ArrayList<Banner> mSlideImageList ;

	public SlideImageAdapter(Context context ,ArrayList<Banner> slideImageList) {
		super();
		this.mContext = context ;
		this.mSlideImageList = slideImageList;
	}

	@Override
	public int getCount() {
		return mSlideImageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSlideImageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		SlideImageViewHolder viewHolder ;
		// A row is inflated only when convertView is null; otherwise the holder stored as the tag
		// gives back the ImageView.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_slide_image, null);
			viewHolder = new SlideImageViewHolder();
			viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.item_image_slide);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (SlideImageViewHolder) convertView.getTag();
		}
		ImageView imageView= viewHolder.mImageView;
		// A new handler is made on every bind and holds this row's ImageView. A message with what
		// MESSAGE_DOWNLOAD_SUCCESS is taken to carry the Bitmap for it; any other what is ignored.
		Handler imgHandler = new Handler(){
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				if(msg.what == ImageLoadListener.MESSAGE_DOWNLOAD_SUCCESS){
					Bitmap bmp =(Bitmap) msg.obj;
					imageView.setImageBitmap(bmp);
				}
			}
		};		
		// The banner's getUrl() is passed unchanged, with no base prefix added in front.
		ImageLoader.getInstance().loadImage(imageView,R.drawable.homepage_top_ad,
				mSlideImageList.get(position).getUrl(),imgHandler);
		
		return convertView ;
	}

	private class SlideImageViewHolder{
		ImageView mImageView ;
	}
}
