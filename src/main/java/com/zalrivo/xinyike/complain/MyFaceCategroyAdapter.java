package com.zalrivo.xinyike.complain;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import org.kymjs.chat.OnOperationListener;

import java.util.List;

/**
 * 工具栏下方的面板：图片键对应照片墙，语音键对应录音
 */
public class MyFaceCategroyAdapter extends FragmentStatePagerAdapter {
    private int layoutType;
    private OnOperationListener listener;
    //各页标题
    private List<String> datas;

    public MyFaceCategroyAdapter(FragmentManager fm, int layoutType) {
        super(fm);
        this.layoutType = layoutType;
    }

    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
    }

    public void refresh(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return layoutType == MyKJChatKeyboard.type.getLAYOUT_TYPE_PHOTO() || layoutType == MyKJChatKeyboard.type.getLAYOUT_TYPE_VIOCE() ? 1 : 0;
    }

    @Override
    public Fragment getItem(int position) {
        if (layoutType == MyKJChatKeyboard.type.getLAYOUT_TYPE_VIOCE()) {
            VoiceFragment f = new VoiceFragment();
            if (listener != null)
                f.setOnOperationListener(listener);
            return f;
        }
        PhotoFragment f = new PhotoFragment();
        if (listener != null)
            f.setOnOperationListener(listener);
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return datas != null && position < datas.size() ? datas.get(position) : null;
    }
}
