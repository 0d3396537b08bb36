/*
 * Holds sign-up details as five String values and two lists, one of plain strings and one of
 * TipsBean title and text pairs. Nothing is parsed, so amounts such as balance stay text and need
 * a parse before arithmetic; null or non-numeric text then throws, for example
 * Double.parseDouble(null) raises NullPointerException.
 */
package com.evrotia.zeroreader.network.responsebody;

import java.util.List;

public class SignupInfoResponseBody {

    private String balance;
    private String bet_amount;
    private String title;
    private String max_quota;
    private String first_id;
    /**
     * buy_tips holds bare strings while tips holds TipsBean objects; both lists are stored and
     * returned by reference and may be null.
     */
    private List<String> buy_tips;
    private List<TipsBean> tips;

    public String getBalance() {
        return balance;
    }

    public String getBet_amount() {
        return bet_amount;
    }

    public List<String> getBuy_tips() {
        return buy_tips;
    }

    public String getFirst_id() {
        return first_id;
    }

    public String getMax_quota() {
        return max_quota;
    }

    public List<TipsBean> getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBet_amount(String bet_amount) {
        this.bet_amount = bet_amount;
    }

    public void setBuy_tips(List<String> buy_tips) {
        this.buy_tips = buy_tips;
    }

    public void setFirst_id(String first_id) {
        this.first_id = first_id;
    }

    public void setMax_quota(String max_quota) {
        this.max_quota = max_quota;
    }

    public void setTips(List<TipsBean> tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Pairs a title with its text, both nullable strings set only through the setters.
     */
    public static class TipsBean {

        private String text;
        private String title;

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
