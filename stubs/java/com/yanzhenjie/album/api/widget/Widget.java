/*
 * 替代 Album 的 Widget：界面样式。替身用系统的相机与图库界面，样式不起作用。
 */
package com.yanzhenjie.album.api.widget;

import android.content.Context;

public class Widget {

    public static Builder newDarkBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {

        public Builder title(String title) {
            return this;
        }

        public Builder statusBarColor(int color) {
            return this;
        }

        public Builder toolBarColor(int color) {
            return this;
        }

        public Builder buttonStyle(ButtonStyle style) {
            return this;
        }

        public Widget build() {
            return new Widget();
        }
    }

    public static class ButtonStyle {

        public static Builder newLightBuilder(Context context) {
            return new Builder();
        }

        public static class Builder {

            public Builder setButtonSelector(int normalColor, int highLightColor) {
                return this;
            }

            public ButtonStyle build() {
                return new ButtonStyle();
            }
        }
    }
}
