/*
 * 替代 recyclerview-swipe 1.0.x 的菜单项点击监听（仓库不提供）。
 * direction：左侧菜单为 SwipeMenuRecyclerView.LEFT_DIRECTION，右侧为 RIGHT_DIRECTION。
 */
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
