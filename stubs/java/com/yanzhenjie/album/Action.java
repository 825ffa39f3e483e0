/*
 * 替代 Album 2.0.x 的 Action（album 的依赖仓库不提供，见 README）：选取结果的回调。
 */
package com.yanzhenjie.album;

import androidx.annotation.NonNull;

public interface Action<T> {
    void onAction(int requestCode, @NonNull T result);
}
