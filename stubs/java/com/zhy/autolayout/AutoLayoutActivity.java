/*
 * 替代 zhy AutoLayout（com.zhy.autolayout，仓库不提供）：BaseActivity 的基类。
 * 在 androidx AppCompatActivity 上，不做屏幕适配的缩放。
 */
package com.zhy.autolayout;

import androidx.appcompat.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
