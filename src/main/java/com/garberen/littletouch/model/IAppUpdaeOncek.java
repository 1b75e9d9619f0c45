package com.garberen.littletouch.model;

/**
 * 版本更新弹窗回调; cmd 1 = forced update.
 */
public interface IAppUpdaeOncek {
    /** 取消 */
    void QX(int cmd);

    /** 确定 */
    void QD(int cmd);
}
