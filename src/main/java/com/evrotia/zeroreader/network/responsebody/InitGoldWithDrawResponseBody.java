package com.evrotia.zeroreader.network.responsebody;

import java.util.List;

/**
 * Payload of the envelope's data.
 */
public class InitGoldWithDrawResponseBody {
    private String msg;
    private List<Integer> moneylist;
    private List<NoticeBean> notice;
    private int user_id;
    private UserinfoBean userinfo;

    public String getMsg() {
        return msg;
    }

    public List<Integer> getMoneylist() {
        return moneylist;
    }

    public List<NoticeBean> getNotice() {
        return notice;
    }

    public int getUser_id() {
        return user_id;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public static class NoticeBean {
        private int key_len;
        private int key_pos;
        private String text;

        public int getKey_len() {
            return key_len;
        }

        public int getKey_pos() {
            return key_pos;
        }

        public String getText() {
            return text;
        }
    }

    public static class UserinfoBean {
        private String alipay_account;
        private int read_time;
        private String real_name;
        private String tel_number;
        private String user_coin;
        private String user_money;
        private int had_wechat;

        public String getAlipay_account() {
            return alipay_account;
        }

        public int getRead_time() {
            return read_time;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getTel_number() {
            return tel_number;
        }

        public String getUser_coin() {
            return user_coin;
        }

        public String getUser_money() {
            return user_money;
        }

        public int getHad_wechat() {
            return had_wechat;
        }
    }
}
