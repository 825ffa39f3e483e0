/*
 * 替代 SmartRefreshLayout 1.0.x 的下拉刷新监听（仓库不提供）。
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
