/*
 * 替代 recyclerview-swipe 1.0.x 的 SwipeMenuCreator（仓库不提供）：为每种条目创建左右侧菜单。
 */
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
