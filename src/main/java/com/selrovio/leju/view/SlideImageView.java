/*
 * Auto-scrolling image carousel. A SlideImageViewPager fills the layout and a point indicator sits
 * at the bottom right. setBaseAdapter feeds the pager and sizes the indicator, and each page
 * selection maps the pager's large position back to an item index to highlight a point. A handler
 * moves one page forward every 5 seconds, with each tick scheduling the next. Dragging cancels
 * pending ticks and the idle state schedules them again, so setBaseAdapter must run before the
 * pager is scrolled.
 */
package com.selrovio.leju.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

public class SlideImageView extends RelativeLayout {
    public SlideImageViewPager mPagerView;
    private SlideImagePointView mPointView;
    /**
     * Ticks use message code 0. setAutoScroll and the idle state clear pending code-0 messages
     * before they schedule one, so only one tick chain runs at a time.
     */
    private Handler mAutoScrollHandler;      // 自动滚动定时器

    /**
     * Delay in milliseconds between automatic page advances.
     */
    private final int AUTO_SCROLL_TIME_INTERVAL = 5000;
    /**
     * Item count taken from the adapter in setBaseAdapter; it decides whether setAutoScroll shows
     * the indicator and starts ticking.
     */
    private int mPointCount;

    private boolean mIsDragging = false;
    /**
     * Defaults to true, but nothing is scheduled until setAutoScroll(true) is called or the pager
     * reaches the idle state.
     */
    private boolean mIsAutoScroll = true;

    public SlideImageView(Context context) {
        super(context);
        initView(context);
    }

    public SlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SlideImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mPagerView = new SlideImageViewPager(context);
        RelativeLayout.LayoutParams pagerViewLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        addView(mPagerView, pagerViewLayoutParams);
        mPagerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example: with 3 items the pager starts at page 999, and page 1000 gives point
                // 1000 % 3 = 1.
                int pointIndex = position % mPagerView.getBaseAdapter().getCount();

                mPointView.setCurrentSelectPoint(pointIndex);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // 用户手指离开屏幕，ViewPager重新恢复自动滚动
                    case ViewPager.SCROLL_STATE_IDLE:
                        mIsDragging = false;
                        mAutoScrollHandler.removeMessages(0);
                        // Needs setBaseAdapter to have been called. With one item, or with
                        // setAutoScroll(false), nothing is scheduled.
                        if (mIsAutoScroll && getBaseAdapter().getCount() > 1) {
                            mAutoScrollHandler.sendEmptyMessageDelayed(0, AUTO_SCROLL_TIME_INTERVAL);
                        }
                        break;

                    // 用户手指正在滑动ViewPager
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        mIsDragging = true;
                        mAutoScrollHandler.removeMessages(0);
                        break;

                    default:
                        // Settling counts as not dragging, but ticks are only rescheduled once the
                        // pager goes idle.
                        mIsDragging = false;
                        break;
                }
            }
        });

        mPointView = new SlideImagePointView(context);
        RelativeLayout.LayoutParams pagerViewPointLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pagerViewPointLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        pagerViewPointLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // Margins are in pixels and keep the points off the bottom and right edges.
        pagerViewPointLayoutParams.bottomMargin = 20;
        pagerViewPointLayoutParams.rightMargin = 50;
        addView(mPointView, pagerViewPointLayoutParams);

        // 定时器 autoScroll后调用
        mAutoScrollHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Moving past the last item works because the pager reports a huge page count and
                // maps positions by modulo. The smooth scroll then reaches idle, which clears and
                // reschedules the next tick.
                int nowPosition = mPagerView.getCurrentItem();
                mPagerView.setCurrentItem(nowPosition + 1, true);
                mAutoScrollHandler.sendEmptyMessageDelayed(0, AUTO_SCROLL_TIME_INTERVAL);
            }
        };
    }

    public boolean isDragging() {
        return mIsDragging;
    }

    /**
     * Cancels pending ticks first. With true and more than one item, it shows the indicator and
     * schedules the first tick. With one item or none, it hides the indicator and schedules
     * nothing. With false, it only cancels ticks and leaves the indicator as it was.
     */
    public void setAutoScroll(boolean isAutoScroll) {
        mAutoScrollHandler.removeMessages(0);
        mIsAutoScroll = isAutoScroll;
        if (isAutoScroll) {
            // mPointCount comes from setBaseAdapter; called before it, the count is 0 and the
            // indicator is hidden.
            if (mPointCount > 1) {
                mPointView.setVisibility(View.VISIBLE);
                mAutoScrollHandler.sendEmptyMessageDelayed(0, AUTO_SCROLL_TIME_INTERVAL);
            } else {
                mPointView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turning dragging off only blocks user drags through the pager's canScroll; auto-scroll still
     * moves pages with setCurrentItem.
     */
    public void setDragable(boolean dragable) {
        mPagerView.setIsCanScroll(dragable);
    }

    public boolean getDragable() {
        return mPagerView.isCanScroll();
    }

    /**
     * Call this before setAutoScroll so the item count used there is current; the highlighted
     * point is reset to the first.
     */
    public void setBaseAdapter(BaseAdapter baseAdapter) {
        mPagerView.setBaseAdapter(baseAdapter);
        mPointCount = baseAdapter.getCount();
        mPointView.setPointCount(mPointCount);
        mPointView.setCurrentSelectPoint(0);
    }

    public BaseAdapter getBaseAdapter() {
        return mPagerView.getBaseAdapter();
    }

    public void setOnItemClickListener(SlideImageViewPager.OnItemClickListener onItemClickListener) {
        mPagerView.setOnItemClickListener(onItemClickListener);
    }
}
