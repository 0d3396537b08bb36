/*
 * Read-only holder with a msg string, a two-level welfare_centre list of WelfareCentreBean
 * entries, and a MoneyListBean. Each level nests its own static class, and every value is read
 * through getters.
 */
package com.evrotia.zeroreader.network.responsebody;

import java.util.List;

/**
 * Payload of the envelope's data.
 */
public class GoldCenterReponseBody {
    private String msg;
    /**
     * welfare_centre is a list of lists, so reaching one entry takes two indexes: for example,
     * getWelfare_centre().get(0).get(1) gives the second entry of the first group.
     */
    private List<List<WelfareCentreBean>> welfare_centre;
    private MoneyListBean moneyList;

    public String getMsg() {
        return msg;
    }

    public List<List<WelfareCentreBean>> getWelfare_centre() {
        return welfare_centre;
    }

    public MoneyListBean getMoneyList() {
        return moneyList;
    }

    /**
     * Each entry carries subtitle, tip and title strings, a buttonState int, and two lists, day
     * and level, either of which is null when never assigned.
     */
    public static class WelfareCentreBean {
        private int buttonState;
        private String subtitle;
        private String tip;
        private String title;
        private List<DayBean> day;
        private List<LevelBean> level;

        public int getButtonState() {
            return buttonState;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTip() {
            return tip;
        }

        public String getTitle() {
            return title;
        }

        public List<DayBean> getDay() {
            return day;
        }

        public List<LevelBean> getLevel() {
            return level;
        }

        public static class DayBean {
            private int coin;
            private int is_receive;

            public int getCoin() {
                return coin;
            }

            public int getIs_receive() {
                return is_receive;
            }
        }

        /**
         * LevelBean repeats DayBean's coin and is_receive and adds an int time.
         */
        public static class LevelBean {
            private int coin;
            private int is_receive;
            private int time;

            public int getCoin() {
                return coin;
            }

            public int getIs_receive() {
                return is_receive;
            }

            public int getTime() {
                return time;
            }
        }
    }

    public static class MoneyListBean {
        private int isLogin;
        private int isFirstDaySign;
        private int isNewUser;
        private int money;
        /**
         * user_coin and user_money are strings while money is an int, so the two forms must be
         * parsed or converted before being compared.
         */
        private String user_coin;
        private String user_money;

        public int getIsLogin() {
            return isLogin;
        }

        public int getIsFirstDaySign() {
            return isFirstDaySign;
        }

        public int getIsNewUser() {
            return isNewUser;
        }

        public int getMoney() {
            return money;
        }

        public String getUser_coin() {
            return user_coin;
        }

        public String getUser_money() {
            return user_money;
        }
    }
}
