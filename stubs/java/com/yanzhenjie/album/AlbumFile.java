/*
 * 替代 Album 的 AlbumFile：选中的图片文件。
 */
package com.yanzhenjie.album;

public class AlbumFile {
    private final String path;
    private final long size;

    public AlbumFile(String path, long size) {
        this.path = path;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}
