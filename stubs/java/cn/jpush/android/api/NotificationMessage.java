// 替代极光推送 SDK 的通知消息：只含代码读取的标题与附加字段
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationExtras;
}
