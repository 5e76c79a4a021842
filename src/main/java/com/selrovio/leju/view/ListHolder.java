/*
 * onTouchEvent turns vertical drags into a height change on the header wrapper (when at the top)
 * or a bottom margin on the footer content (when at the end). Each drag distance is divided by
 * OFFSET_RATIO. On release, past-threshold pulls start refresh or load, and both views spring
 * back. mPullRefreshing and mPullLoading guard against repeat calls until stopRefresh /
 * stopLoadMore clear them. The header keeps its full height while refreshing; the footer always
 * returns to no margin.
 */
package com.selrovio.leju.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrovio.lezhai.R;

/**
 * ListView with a pull-down header that refreshes and a footer that loads more. Pulling the header
 * past its own height and letting go calls onRefresh; tapping the footer, or pulling up at the end
 * of the list and letting go, calls onLoadMore. Both stay busy until stopRefresh / stopLoadMore.
 */
public class ListHolder extends ListView {

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	// 手指移动距离与头/尾伸出距离之比
	private static final float OFFSET_RATIO = 1.8f;
	/**
	 * This is the footer bottom margin, in pixels, that a release must exceed to load more.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	private LinearLayout mHeaderView;
	private View mHeaderContainer;
	private View mHeaderViewContent;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgressBar;
	private TextView mHeaderHintView;
	private TextView mHeaderTimeView;
	/**
	 * The content's layout height from XML. It is the pull distance needed for READY and refresh,
	 * and the height held while refreshing.
	 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private View mFooterView;
	private View mFooterContent;
	private ProgressBar mFooterProgressBar;
	private TextView mFooterHintView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public ListHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		// The inflated header sits in a plain wrapper so its height can be set down to 0; the
		// content inside keeps its own height and shows from the bottom up as the header grows.
		mHeaderView = new LinearLayout(context);
		mHeaderContainer = inflater.inflate(R.layout.fragment_homepage_list_header, mHeaderView, false);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		mHeaderView.addView(mHeaderContainer, lp);
		mHeaderViewContent = mHeaderContainer.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) mHeaderContainer.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgressBar = (ProgressBar) mHeaderContainer.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHintView = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTimeView = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_time);
		mHeaderViewHeight = mHeaderViewContent.getLayoutParams().height;
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.fragment_homepage_list_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		addFooterView(mFooterView, null, false);
		// The footer starts hidden and does not respond to taps until setPullLoadEnable(true).
		setPullLoadEnable(false);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// This only hides the content; onTouchEvent checks mEnablePullRefresh, so the header can
		// no longer be pulled open.
		mHeaderViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Re-enabling clears any pending load state even if stopLoadMore was never called.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps during a load are ignored, so onLoadMore is not called again before
					// stopLoadMore.
					if (!mPullLoading) {
						startLoadMore();
					}
				}
			});
		} else {
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			// With mPullRefreshing now false, the reset collapses the header to 0.
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A move can arrive without its down when a row took the down first.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// deltaY is positive when the finger moves down.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// While the header is open, upward drags shrink it too. Example: a 90 px downward drag
			// grows the header by 90 / 1.8 = 50 px.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RATIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (getBottomMargin() > 0 || deltaY < 0)) {
				// Pulling up gives a negative deltaY, so it is negated to grow the margin.
				updateFooterHeight(-deltaY / OFFSET_RATIO);
			}
			break;
		// Every action other than DOWN and MOVE, including UP and CANCEL, ends the drag and
		// settles both views.
		default:
			mLastY = -1;
			if (getVisibleHeight() > 0) {
				if (mEnablePullRefresh && !mPullRefreshing && getVisibleHeight() > mHeaderViewHeight) {
					startRefresh();
				}
				// The header is reset right after startRefresh, so a refresh just begun holds at
				// mHeaderViewHeight and any other release collapses it to 0.
				resetHeaderHeight();
			}
			if (getBottomMargin() > 0) {
				if (mEnablePullLoad && !mPullLoading && getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				// The footer has no held state; the margin always returns to 0 and only the hint
				// or progress bar shows loading.
				setBottomMargin(0);
			}
			break;
		}
		// super still runs, so normal scrolling and row clicks keep working during pulls.
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		setHeaderState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void updateHeaderHeight(float delta) {
		// The cast truncates each step. With deltaY = 1.5, 1.5 / 1.8 = 0.83 becomes 0, so very
		// slow drags may not move the header.
		setVisibleHeight((int) delta + getVisibleHeight());
		if (!mPullRefreshing) {
			setHeaderState(getVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
		}
		// This keeps the list pinned at its top, so the growing header stays in view instead of
		// scrolling away.
		setSelection(0);
	}

	// 刷新中停在头部高度，否则收起
	private void resetHeaderHeight() {
		setVisibleHeight(mPullRefreshing ? mHeaderViewHeight : 0);
	}

	private int getVisibleHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		// The height is clamped at 0 because upward drags can push it negative.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		lp.height = height;
		mHeaderContainer.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		if (state == STATE_LOADING) {
			mHeaderArrow.setVisibility(View.INVISIBLE);
			mHeaderProgressBar.setVisibility(View.VISIBLE);
			mHeaderHintView.setText(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgressBar.setVisibility(View.INVISIBLE);
			// 箭头朝下为下拉，朝上为松开
			mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
			mHeaderHintView.setText(state == STATE_READY
					? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
		}
	}

	private void updateFooterHeight(float delta) {
		// The same truncation applies as for the header; the clamp happens in setBottomMargin.
		int height = getBottomMargin() + (int) delta;
		if (!mPullLoading) {
			// The footer shows READY once the margin passes 50 px, matching the release test in
			// onTouchEvent.
			setFooterState(height > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
		}
		setBottomMargin(height);
	}

	private int getBottomMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setBottomMargin(int height) {
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = height;
		mFooterContent.setLayoutParams(lp);
	}

	private void setFooterState(int state) {
		if (state == STATE_LOADING) {
			mFooterHintView.setVisibility(View.INVISIBLE);
			mFooterProgressBar.setVisibility(View.VISIBLE);
		} else {
			mFooterProgressBar.setVisibility(View.INVISIBLE);
			mFooterHintView.setVisibility(View.VISIBLE);
			mFooterHintView.setText(state == STATE_READY
					? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
		}
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
