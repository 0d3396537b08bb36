/*
 * Carries a sign-in response on top of whatever BaseResponseBody declares: a list of DayBean
 * entries and one TodayBean. DayBean holds six int values, and TodayBean holds three ints plus a
 * message string. The outer class and both nested types only store what their setters receive and
 * return it unchanged. Because every nested numeric field is a primitive int, a value missing from
 * the data reads as 0, the same as an explicit 0.
 */
package com.evrotia.zeroreader.network.responsebody;

import java.util.List;

public class SignInResponseBody extends BaseResponseBody {

    /**
     * The list reference is kept as given by setDay and handed back by getDay, so no order or
     * length is enforced here; callers must handle both null and an empty list.
     */
    private List<DayBean> day;

    private TodayBean today;

    public List<DayBean> getDay() {
        return day;
    }

    public TodayBean getToday() {
        return today;
    }

    public void setDay(List<DayBean> day) {
        this.day = day;
    }

    public void setToday(TodayBean today) {
        this.today = today;
    }

    public static class DayBean {
        /**
         * The capitalised name is kept as is; its accessors are getAdMoney and setAdMoney, whose
         * parameter has the same capitalised name.
         */
        private int AdMoney;
        private int coin;
        private int isAd;
        private int type;
        private int is_receive;
        private int levelType;

        public int getAdMoney() {
            return AdMoney;
        }

        public int getCoin() {
            return coin;
        }

        public int getIsAd() {
            return isAd;
        }

        public int getType() {
            return type;
        }

        public int getIs_receive() {
            return is_receive;
        }

        public int getLevelType() {
            return levelType;
        }

        public void setAdMoney(int AdMoney) {
            this.AdMoney = AdMoney;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setIsAd(int isAd) {
            this.isAd = isAd;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setIs_receive(int is_receive) {
            this.is_receive = is_receive;
        }

        public void setLevelType(int levelType) {
            this.levelType = levelType;
        }
    }

    public static class TodayBean {
        private int buttonStatus;
        private String buttonStatusMsg;
        /**
         * Shares the name levelType with a DayBean field, but the two are separate values that
         * nothing here keeps in step.
         */
        private int levelType;
        private int type;

        public int getButtonStatus() {
            return buttonStatus;
        }

        public String getButtonStatusMsg() {
            return buttonStatusMsg;
        }

        public int getLevelType() {
            return levelType;
        }

        public int getType() {
            return type;
        }

        public void setButtonStatus(int buttonStatus) {
            this.buttonStatus = buttonStatus;
        }

        public void setButtonStatusMsg(String buttonStatusMsg) {
            this.buttonStatusMsg = buttonStatusMsg;
        }

        public void setLevelType(int levelType) {
            this.levelType = levelType;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
