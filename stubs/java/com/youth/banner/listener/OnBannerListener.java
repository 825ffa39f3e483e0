/*
 * 替代 youth Banner 1.x 的点击监听（仓库不提供）。
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
