/*
 * recyclerview-swipe 1.0.x 替代的侧滑条目（仓库不提供）：内容占满宽度，
 * 右侧菜单排在内容右边、左侧菜单排在左边，横向拖动时滚动露出菜单。
 */
package com.yanzhenjie.recyclerview.swipe;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

class SwipeMenuLayout extends ViewGroup implements Closeable {

    private final View mContent;
    private final LinearLayout mLeftMenu, mRightMenu;
    private final int mTouchSlop;
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    SwipeMenuLayout(View content, SwipeMenu leftMenu, SwipeMenu rightMenu) {
        super(content.getContext());
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        ViewGroup.LayoutParams params = content.getLayoutParams();
        setLayoutParams(params instanceof MarginLayoutParams
                ? new RecyclerView.LayoutParams((MarginLayoutParams) params)
                : new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContent = content;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
                params == null ? LayoutParams.WRAP_CONTENT : params.height));
        mLeftMenu = createMenu(leftMenu, SwipeMenuRecyclerView.LEFT_DIRECTION);
        mRightMenu = createMenu(rightMenu, SwipeMenuRecyclerView.RIGHT_DIRECTION);
    }

    private LinearLayout createMenu(SwipeMenu menu, final int direction) {
        LinearLayout layout = new LinearLayout(getContext());
        for (int i = 0; i < menu.items.size(); i++) {
            final int menuPosition = i;
            View item = menu.items.get(i).createView();
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuItemClick(menuPosition, direction);
                }
            });
            layout.addView(item);
        }
        addView(layout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    private void onMenuItemClick(int menuPosition, int direction) {
        if (!(getParent() instanceof SwipeMenuRecyclerView)) {
            return;
        }
        SwipeMenuRecyclerView recyclerView = (SwipeMenuRecyclerView) getParent();
        int adapterPosition = recyclerView.getChildAdapterPosition(this);
        if (recyclerView.menuItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
            recyclerView.menuItemClickListener.onItemClick(this, adapterPosition, menuPosition, direction);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? mContent.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = mContent.getMeasuredHeight();
        setMeasuredDimension(width, height);
        int menuWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int menuHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        mLeftMenu.measure(menuWidth, menuHeight);
        mRightMenu.measure(menuWidth, menuHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        mContent.layout(0, 0, width, height);
        mLeftMenu.layout(-mLeftMenu.getMeasuredWidth(), 0, 0, height);
        mRightMenu.layout(width, 0, width + mRightMenu.getMeasuredWidth(), height);
    }

    boolean isOpen() {
        return getScrollX() != 0;
    }

    @Override
    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), x).setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    private void onDown(MotionEvent ev) {
        mDownX = mLastX = ev.getX();
        mDownY = ev.getY();
        mDragging = false;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    /** 横向移动超过阈值时开始侧滑，不让 RecyclerView 再拦截 */
    private boolean startDragIfNeeded(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)
                && mLeftMenu.getChildCount() + mRightMenu.getChildCount() > 0) {
            mDragging = true;
            mLastX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // 菜单开着时按在内容上：由这里接手，抬手时收起菜单
                float x = ev.getX() + getScrollX();
                return isOpen() && x >= 0 && x < getWidth();
            case MotionEvent.ACTION_MOVE:
                return startDragIfNeeded(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                if (!isOpen()) {
                    super.onTouchEvent(ev);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && startDragIfNeeded(ev)) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    int scrollX = getScrollX() + (int) (mLastX - ev.getX());
                    scrollTo(Math.max(-mLeftMenu.getWidth(), Math.min(mRightMenu.getWidth(), scrollX)), 0);
                    mLastX = ev.getX();
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    int scrollX = getScrollX();
                    if (scrollX > 0) {
                        smoothScrollTo(scrollX > mRightMenu.getWidth() / 2 ? mRightMenu.getWidth() : 0);
                    } else {
                        smoothScrollTo(-scrollX > mLeftMenu.getWidth() / 2 ? -mLeftMenu.getWidth() : 0);
                    }
                    return true;
                }
                if (isOpen()) {
                    smoothCloseMenu();
                    return true;
                }
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }
}
