/*
 * Holds the wallet balances, one page of balance-change entries and a last-page flag, each behind
 * a plain getter and setter. It does not extend BaseResponseBody, so nothing from that class is
 * present here.
 */
package com.evrotia.zeroreader.network.responsebody;

import java.util.List;

public class WalletResponseBody {

    /**
     * user_coin is a float and user_money a double. A float holds integers exactly only up to
     * 16777216, so 16777217 coins would read back as 16777216.
     */
    private float user_coin; // 用户金币
    private double user_money; // 用户现金

    private List<ListBean> list;

    /**
     * isLastPage is an int, not a boolean, and no range is enforced.
     */
    private int isLastPage;

    public int getIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(int isLastPage) {
        this.isLastPage = isLastPage;
    }

    public float getUser_coin() {
        return user_coin;
    }

    public double getUser_money() {
        return user_money;
    }

    public void setUser_coin(float user_coin) {
        this.user_coin = user_coin;
    }

    public void setUser_money(double user_money) {
        this.user_money = user_money;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String moneyChange;
        /**
         * reason is a String, so checks against the codes must compare text, e.g. "1001", not the
         * number 1001.
         */
        private String reason; // 1：签到 2：提现 3：阅读时长奖励 4：签到赢现金活动 5：vip赠送 6：漫画赠送 7:升级失败金币自动转余额 8:阅读时长宝箱 9:章节视频(0.1视频宝箱奖励和钱包赠送) 10:章节视频（0.05视频奖励和钱包赠送）1001：试玩任务 1099：金币任务
        private String stime;

        public String getMoneyChange() {
            return moneyChange;
        }

        public String getReason() {
            return reason;
        }

        public String getStime() {
            return stime;
        }

        public void setMoneyChange(String moneyChange) {
            this.moneyChange = moneyChange;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }
    }
}
