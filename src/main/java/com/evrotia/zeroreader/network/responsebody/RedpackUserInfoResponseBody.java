/*
 * Holds a user's status snapshot in six nullable fields: five boxed Integer counters or flags,
 * plus a list of WithdrawalAmountListBean entries that each pair a Double amount with an Integer
 * flag. Values enter only through the setters and come back unchanged through the getters. Nothing
 * is computed, checked or defaulted.
 */
package com.evrotia.zeroreader.network.responsebody;

import java.util.List;

public class RedpackUserInfoResponseBody {

    /**
     * Boxed Integer, so an unset value reads as null, and unboxing it, as in int s = getIsSign(),
     * throws NullPointerException.
     */
    private Integer isSign;
    private Integer activeDays;
    private Integer todayWithdrawCount;
    private Integer isBindWechat;
    private Integer todayWatchCount;
    private List<WithdrawalAmountListBean> withdrawalAmountList;

    public Integer getActiveDays() {
        return activeDays;
    }

    public Integer getIsBindWechat() {
        return isBindWechat;
    }

    public Integer getIsSign() {
        return isSign;
    }

    public Integer getTodayWatchCount() {
        return todayWatchCount;
    }

    public Integer getTodayWithdrawCount() {
        return todayWithdrawCount;
    }

    /**
     * Returns the stored list reference itself, so a caller's edits change this object's state; it
     * is null when never set.
     */
    public List<WithdrawalAmountListBean> getWithdrawalAmountList() {
        return withdrawalAmountList;
    }

    public void setActiveDays(Integer activeDays) {
        this.activeDays = activeDays;
    }

    public void setIsBindWechat(Integer isBindWechat) {
        this.isBindWechat = isBindWechat;
    }

    public void setIsSign(Integer isSign) {
        this.isSign = isSign;
    }

    public void setTodayWatchCount(Integer todayWatchCount) {
        this.todayWatchCount = todayWatchCount;
    }

    public void setTodayWithdrawCount(Integer todayWithdrawCount) {
        this.todayWithdrawCount = todayWithdrawCount;
    }

    public void setWithdrawalAmountList(List<WithdrawalAmountListBean> withdrawalAmountList) {
        this.withdrawalAmountList = withdrawalAmountList;
    }

    public static class WithdrawalAmountListBean {

        /**
         * The Double amount stays null until set, so check for null before unboxing it.
         */
        private Double amount;
        private Integer is_withdraw;


        public Double getAmount() {
            return amount;
        }

        public Integer getIs_withdraw() {
            return is_withdraw;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public void setIs_withdraw(Integer is_withdraw) {
            this.is_withdraw = is_withdraw;
        }
    }
}
