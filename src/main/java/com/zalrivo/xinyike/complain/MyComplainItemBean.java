package com.zalrivo.xinyike.complain;

import java.util.Calendar;

/**
 * 一条吐槽（1053 列表项、1056 详情）
 */
public class MyComplainItemBean {
    public static final int TYPE_TEXT = 1, TYPE_PHOTO = 2, TYPE_VOICE = 3;

    private String id;
    private String userId;
    private int type;
    //文字；图片、语音为文件地址，多张图片用逗号隔开
    private String content;
    //语音时长（秒）
    private int length;
    private long createTime;
    //客服的回复，未回复时为空
    private String reply;

    //列表用：是否显示日期、是否选中删除
    public transient boolean isShowTime, isCheckDelete;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int getLength() {
        return length;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getReply() {
        return reply;
    }

    public int getmMonth() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(createTime);
        return c.get(Calendar.MONTH) + 1;
    }

    public String getmDay() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(createTime);
        return String.format("%02d", c.get(Calendar.DAY_OF_MONTH));
    }

    public String[] getUrls() {
        return content == null ? new String[0] : content.split(",");
    }

    //列表里显示的摘要
    public String getShowText() {
        if (type == TYPE_PHOTO)
            return "[图片]" + getUrls().length + "张";
        if (type == TYPE_VOICE)
            return "[语音]" + length + "″";
        return content;
    }
}
