/*
 * 替代 org.kymjs.chat（KJChat，仓库不提供）的 OnOperationListener：聊天工具栏发送文字、图片、语音的回调。
 */
package org.kymjs.chat;

import java.util.List;

public interface OnOperationListener {

    void send(String content);

    /** @param paths 选中图片的路径 */
    void sendPhoto(List<String> paths);

    /** @param path 录音文件路径，length 录音时长 */
    void sendVoice(String path, int length);
}
