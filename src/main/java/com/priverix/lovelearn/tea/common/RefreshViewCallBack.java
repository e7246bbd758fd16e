package com.priverix.lovelearn.tea.common;

// 刷新界面回调
public interface RefreshViewCallBack {
    /**
     * 更新界面回调
     * 
     * @param object
     *        更新的数据
     */
    public void refreshView(Object object);
}
