/*
 * 替代 recyclerview-swipe 1.0.x 的 SwipeMenu（仓库不提供）：一侧菜单的菜单项列表。
 */
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
