/*
 * 替代 recyclerview-swipe 1.0.x 的 Closeable（仓库不提供）：菜单点击回调里用它关闭菜单。
 */
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {
    void smoothCloseMenu();
}
