// 替代 qiujuer Genius 的 StackBlur：用 Java 实现的栈模糊（先逐行、再逐列做三角权重的滑动平均）
package net.qiujuer.genius.blur;

import android.graphics.Bitmap;

public class StackBlur {

    /** canReuseInBitmap 为 true 且原图可改时直接在原图上模糊，否则返回模糊后的副本 */
    public static Bitmap blurNatively(Bitmap original, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && original.isMutable() && original.getConfig() == Bitmap.Config.ARGB_8888
                ? original : original.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) return bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) blurLine(pix, tmp, y * w, 1, w, radius);
        for (int x = 0; x < w; x++) blurLine(tmp, pix, x, w, h, radius);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // 对一行（或一列）的 n 个像素做半径 r 的栈模糊，权重为 r+1-|距离|，边缘取端点像素
    private static void blurLine(int[] src, int[] dst, int start, int step, int n, int r) {
        int div = (r + 1) * (r + 1);
        long[] sum = new long[4], left = new long[4], right = new long[4];
        for (int k = -r; k <= r + 1; k++) {
            int p = at(src, start, step, n, k);
            for (int c = 0; c < 4; c++) {
                int v = (p >>> (c * 8)) & 0xff;
                if (k <= r) sum[c] += (long) (r + 1 - Math.abs(k)) * v;
                if (k <= 0) left[c] += v;
                else right[c] += v;
            }
        }
        for (int i = 0; i < n; i++) {
            int out = 0;
            for (int c = 0; c < 4; c++) out |= (int) (sum[c] / div) << (c * 8);
            dst[start + i * step] = out;
            int outLeft = at(src, start, step, n, i - r);
            int inLeft = at(src, start, step, n, i + 1);
            int inRight = at(src, start, step, n, i + r + 2);
            for (int c = 0; c < 4; c++) {
                int s = c * 8;
                sum[c] += right[c] - left[c];
                left[c] += ((inLeft >>> s) & 0xff) - ((outLeft >>> s) & 0xff);
                right[c] += ((inRight >>> s) & 0xff) - ((inLeft >>> s) & 0xff);
            }
        }
    }

    private static int at(int[] src, int start, int step, int n, int i) {
        return src[start + Math.max(0, Math.min(n - 1, i)) * step];
    }
}
