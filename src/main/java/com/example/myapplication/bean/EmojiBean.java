package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import java.util.List;

/**
 * An emoji set.
 */
public class EmojiBean extends BaseBean {

    private List<EmojiListBean> emojis;

    public List<EmojiListBean> getEmojis() {
        return emojis;
    }

    public void setEmojis(List<EmojiListBean> emojis) {
        this.emojis = emojis;
    }
}
