/*
 * Turns vertical drags over the first child into refresh and load gestures by handling touch
 * events before the child sees them. The child must implement Pullable, whose canPullDown and
 * canPullUp decide which direction may start. While idle, dispatchTouchEvent moves the child with
 * setTranslationY. On release it either snaps the child back or parks it at pullDistance and calls
 * the listener. After that, gestures are ignored until the matching finish call.
 */
package com.lanveto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 包着一个 Pullable 子 View 的下拉刷新 / 上拉加载布局。
 * 子 View 能下拉时往下拖过 pullDistance 松手就调 onRefresh，能上拉时往上拖过它就调 onLoadMore；
 * 刷新或加载期间子 View 停在拖开的位置，直到 refreshFinish / loadmoreFinish。
 */
public class PullToRefreshLayout extends FrameLayout {

	private static final int INIT = 0;
	private static final int REFRESHING = 1;
	private static final int LOADING = 2;

	/**
	 * state leaves INIT only on release, and it returns to INIT only through refreshFinish or
	 * loadmoreFinish.
	 */
	private int state = INIT;
	private OnRefreshListener mListener;
	private float downY;
	/** 子 View 当前的位移：正数下拉，负数上拉 **/
	private float offset;
	/** 松手时触发刷新/加载要拖过的距离 **/
	private float pullDistance;

	public PullToRefreshLayout(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// This is 60 dp in pixels. For example, density 2.0 gives 120 px, so offset (half the
		// finger travel) must reach 120, which is a 240 px drag.
		pullDistance = 60 * context.getResources().getDisplayMetrics().density;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View child = getChildAt(0);
		// While a refresh or load is running, or without a Pullable first child, touches go
		// straight to the children.
		if (state != INIT || !(child instanceof Pullable)) {
			return super.dispatchTouchEvent(ev);
		}
		Pullable pullable = (Pullable) child;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			offset = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// 拖动距离减半，手感有阻力
			float dy = (ev.getY() - downY) / 2;
			if ((dy > 0 && pullable.canPullDown()) || (dy < 0 && pullable.canPullUp())) {
				// offset is 0 only on the first qualifying move of a gesture, so the cancel is
				// sent once per drag.
				if (offset == 0) {
					// 开始拖动：子 View 收到取消，不再当作点击或滚动
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				offset = dy;
				child.setTranslationY(offset);
				// The move is consumed here, so the child gets no move events while it is being
				// dragged.
				return true;
			}
			// Either the finger went back past its start or the child can no longer pull that way.
			// In that case the child snaps back and the move passes through.
			if (offset != 0) {
				moveChild(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release example with pullDistance 120: offset 150 parks the child at 120 and
			// refreshes, offset -130 parks it at -120 and loads, and offset 50 springs back to 0.
			if (offset >= pullDistance) {
				state = REFRESHING;
				moveChild(pullDistance);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
				return true;
			} else if (offset <= -pullDistance) {
				state = LOADING;
				moveChild(-pullDistance);
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
				return true;
			} else if (offset != 0) {
				moveChild(0);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void moveChild(float y) {
		offset = y;
		View child = getChildAt(0);
		if (child != null) {
			child.setTranslationY(y);
		}
	}

	/**
	 * 刷新结束，子 View 回到原位
	 * @param refreshResult 0 成功，其它失败
	 */
	public void refreshFinish(int refreshResult) {
		// This does nothing unless a refresh is running, so a late or repeated call cannot disturb
		// a load in progress.
		if (state == REFRESHING) {
			state = INIT;
			moveChild(0);
		}
	}

	/**
	 * 加载结束，子 View 回到原位
	 * @param refreshResult 0 成功，其它失败
	 */
	public void loadmoreFinish(int refreshResult) {
		if (state == LOADING) {
			state = INIT;
			moveChild(0);
		}
	}

	/**
	 * 刷新/加载的监听
	 */
	public interface OnRefreshListener {
		/** 下拉刷新 **/
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/** 上拉加载 **/
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
