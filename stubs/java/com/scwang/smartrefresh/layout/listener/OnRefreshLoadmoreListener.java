/*
 * 替代 SmartRefreshLayout 1.0.x 的刷新加加载更多监听（仓库不提供）。
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadmoreListener extends OnRefreshListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
