/*
 * 替代 Durban 的 Controller：裁剪界面的控制条。替身没有裁剪界面，设置不起作用。
 */
package com.yanzhenjie.durban;

public class Controller {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder enable(boolean enable) {
            return this;
        }

        public Builder rotation(boolean rotation) {
            return this;
        }

        public Builder rotationTitle(boolean title) {
            return this;
        }

        public Builder scale(boolean scale) {
            return this;
        }

        public Builder scaleTitle(boolean title) {
            return this;
        }

        public Controller build() {
            return new Controller();
        }
    }
}
