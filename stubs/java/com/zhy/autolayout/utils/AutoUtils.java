/*
 * 替代 zhy AutoLayout 的 AutoUtils（仓库不提供）：KHolder 对每个条目调用 autoSize。
 * 这里按设计稿即屏幕尺寸，保持视图原有的大小。
 */
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    public static void autoSize(View view) {
    }
}
