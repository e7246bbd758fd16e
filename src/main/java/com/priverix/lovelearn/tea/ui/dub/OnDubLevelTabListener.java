/*
 * Callback that receives the whole DubLevelSrt list for playing all.
 */
package com.priverix.lovelearn.tea.ui.dub;

import com.priverix.lovelearn.tea.bean.DubLevelSrt;

import java.util.List;

public interface OnDubLevelTabListener {
    //播放全部
    void onPlayAll(List<DubLevelSrt> mSrtList);
}
