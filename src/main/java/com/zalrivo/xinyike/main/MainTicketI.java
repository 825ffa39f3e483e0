/*
 * Contract for the ticket-claim overlay: query, show, hide, claim, success.
 */
package com.zalrivo.xinyike.main;

public interface MainTicketI {

    /**
     * 展示布局
     */
    void showLayout();

    /**
     * 隐藏布局
     */
    void hiteLayout();

    /**
     * 领取成功
     */
    void saveSucc();

    /**
     * 领取
     */
    void save();

    /**
     * 查询状态
     */
    void checkStatus();
}
