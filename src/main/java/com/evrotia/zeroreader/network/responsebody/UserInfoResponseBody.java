/*
 * Holds a user's profile, balances, binding flags, VIP state and banner settings, each behind a
 * getter and setter that read or overwrite the field with no conversion or validation. Values stay
 * in the types the fields declare: Strings for money and coin, ints for flags and registration
 * times. Any arithmetic, flag decoding or date handling therefore happens in callers. Unset String
 * fields read null and unset int fields read 0.
 */
package com.evrotia.zeroreader.network.responsebody;

public class UserInfoResponseBody extends BaseResponseBody {
    /**
     * The numeric id and the String show_id are separate values, and neither accessor derives one
     * from the other.
     */
    private int id; //用户id
    private String show_id; // 用户显示id

    private String nick_name; // 用户名称
    private String headimg_url; // 用户头像
    private String phone; // 用户手机号
    private String sex;//性别：（'unknown','male'：男;'female'女）
    private String channel; //包来源

    /**
     * Both times are ints, so they cap at 2147483647; a larger value cannot be held without
     * changing the type.
     */
    private int create_time; //注册时间
    private int update_time; //更新时间

    /**
     * Money and coin amounts are Strings, so totals need parsing first. Adding them with +
     * concatenates, e.g. "1.5" + "2" gives "1.52".
     */
    private String user_money; // 用户现金 （元 ）
    private String user_coin; // 用户金币 （枚 ）
    private String today_coin; // 用户当日收入金币 （枚 ）

    private int today_readtime; //今天阅读总时长

    /**
     * had_wechat and had_phone are int flags, not booleans, and nothing restricts them to 0 or 1.
     */
    private int had_wechat; // 是否绑定微信
    private int had_phone; // 是否绑定手机
    private String alipay_account; // 绑定支付宝账号昵称

    private int is_tourist; // 游客是否可见签到入口（0代表不可见，1代表开始）
    private int is_vip; // 是否是vip用户（0代表不是，1代表是）
    /**
     * expires_time is a String while create_time and update_time are ints, so the two kinds of
     * time need different handling.
     */
    private String expires_time; // vip到期时间

    private String banner_imgurl; // 右浮层图
    private String banner_jumpurl; // 右浮层跳转链接/ 跳转到VIP或者签到
    private String banner_jumptitle; // 右浮层标题
    /**
     * Callers choose the banner's target by comparing this int with the listed codes. Any other
     * value is stored and returned unchanged.
     */
    private int banner_jumptype; // 右浮层跳转类型  0跳用户自己方法，1.vip，2签到赢钱
    private int activity_is_open; //登录入口活动是否开始（0代表未开始，1代表开始）

    public String getUser_money() {
        return user_money;
    }

    public String getChannel() {
        return channel;
    }

    public int getId() {
        return id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public int getToday_readtime() {
        return today_readtime;
    }

    public String getAlipay_account() {
        return alipay_account;
    }

    public String getHeadimg_url() {
        return headimg_url;
    }

    public int getHad_wechat() {
        return had_wechat;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public String getUser_coin() {
        return user_coin;
    }

    public String getPhone() {
        return phone;
    }

    public int getCreate_time() {
        return create_time;
    }

    public String getSex() {
        return sex;
    }

    public String getShow_id() {
        return show_id;
    }

    public int getHad_phone() {
        return had_phone;
    }

    public String getToday_coin() {
        return today_coin;
    }

    public int getIs_tourist() {
        return is_tourist;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getExpires_time() {
        return expires_time;
    }

    public String getBanner_imgurl() {
        return banner_imgurl;
    }

    /**
     * This getter and setBanner_title read and write the banner_jumptitle field. Because the
     * accessor name and the field name differ, a search for a banner_title field finds nothing.
     */
    public String getBanner_title() {
        return banner_jumptitle;
    }

    public String getBanner_jumpurl() {
        return banner_jumpurl;
    }

    public int getBanner_jumptype() {
        return banner_jumptype;
    }

    public int getActivity_is_open() {
        return activity_is_open;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setToday_readtime(int today_readtime) {
        this.today_readtime = today_readtime;
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    public void setHeadimg_url(String headimg_url) {
        this.headimg_url = headimg_url;
    }

    public void setHad_wechat(int had_wechat) {
        this.had_wechat = had_wechat;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public void setUser_coin(String user_coin) {
        this.user_coin = user_coin;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShow_id(String show_id) {
        this.show_id = show_id;
    }

    public void setHad_phone(int had_phone) {
        this.had_phone = had_phone;
    }

    public void setToday_coin(String today_coin) {
        this.today_coin = today_coin;
    }

    public void setIs_tourist(int is_tourist) {
        this.is_tourist = is_tourist;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setExpires_time(String expires_time) {
        this.expires_time = expires_time;
    }

    public void setBanner_imgurl(String banner_imgurl) {
        this.banner_imgurl = banner_imgurl;
    }

    public void setBanner_title(String banner_title) {
        this.banner_jumptitle = banner_title;
    }

    public void setBanner_jumpurl(String banner_jumpurl) {
        this.banner_jumpurl = banner_jumpurl;
    }

    public void setBanner_jumptype(int banner_jumptype) {
        this.banner_jumptype = banner_jumptype;
    }

    public void setActivity_is_open(int activity_is_open) {
        this.activity_is_open = activity_is_open;
    }
}
