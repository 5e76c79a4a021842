/*
 * ViewPager that fakes endless paging over a BaseAdapter. With more than one item it reports a
 * huge page count, maps each position to an item by modulo, and starts at a page aligned to item
 * 0. Page views are taken from, and returned to, a cache that is passed to the adapter's getView
 * as convertView. Clicks report the current item index to an optional listener, and a flag can
 * block user dragging.
 */
package com.selrovio.leju.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class SlideImageViewPager extends ViewPager implements View.OnClickListener {
    public interface OnItemClickListener {
        public void onItemClick(SlideImageViewPager pager, View view, int nPos);
    }

    private int mItemCount = 0;
    private BaseAdapter mBaseAdapter = null;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Holds page views removed in destroyItem until instantiateItem offers them back to getView
     * for reuse.
     */
    private ArrayList<View> mConvertViewCache = new ArrayList<View>();
    private boolean isCanScroll = true;

    public SlideImageViewPager(Context context) {
        super(context);
    }

    public SlideImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBaseAdapter(final BaseAdapter baseAdapter) {
        mItemCount = baseAdapter.getCount();
        mBaseAdapter = baseAdapter;
        setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Example: with 4 items, position 1002 maps to 1002 % 4 = 2; with one item the
                // page count is 1, so no mapping is needed.
                if (mItemCount > 1) {
                    position = position % mItemCount;
                }
                View view = null;
                if (mConvertViewCache.size() > 0) {
                    // Offers the oldest cached view to getView, which may reuse it or return
                    // another view.
                    view = mConvertViewCache.remove(0);
                }
                view = mBaseAdapter.getView(position, view, container);
                // Every page routes its clicks to this pager; destroyItem removes the listener
                // before the view goes back into the cache.
                view.setOnClickListener(SlideImageViewPager.this);
                container.addView(view);

                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (object == null || !(object instanceof View)) {
                    return;
                }
                View view = (View) object;
                container.removeView(view);
                view.setOnClickListener(null);
                mConvertViewCache.add(view);
            }

            @Override
            public boolean isViewFromObject(View v, Object obj) {
                return v == obj;
            }

            @Override
            public int getCount() {
                // With more than one item, 9999999 pages leave the start page far from both ends;
                // with 0 or 1 items the real count is used.
                return mItemCount > 1 ? 9999999 : mItemCount;
            }
        });

        if (mItemCount > 1) {
            // Integer division gives a multiple of the count: with 4 items, 999 / 4 * 4 = 996, so
            // the first page shown is item 0, with 996 pages available to scroll back.
            setCurrentItem(999 / mItemCount * mItemCount);
        } else {
            setCurrentItem(0);
        }
    }

    public BaseAdapter getBaseAdapter() {
        return mBaseAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View view) {
        // The index comes from the pager's current page rather than from the clicked view, then is
        // reduced by modulo just as in instantiateItem.
        int nPos = getCurrentItem();
        if (mItemCount > 1) {
            nPos %= mItemCount;
        }

        // Clicks are ignored while no listener is set.
        if (nPos >= 0 && mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(this, view, nPos);
        }
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // 禁止滑动时，声称子视图可滚动，使本ViewPager不开始拖动
        if (!isCanScroll) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    /**
     * Takes effect when the next drag starts, because canScroll reads this flag each time.
     */
    public void setIsCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    public boolean isCanScroll() {
        return isCanScroll;
    }
}
