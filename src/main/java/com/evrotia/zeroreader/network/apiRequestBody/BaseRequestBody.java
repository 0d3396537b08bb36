/*
 * Holds the device, app and user fields shared by request bodies, filled once from a Context in
 * the constructor; subclasses add their own fields and pass the Context up. Values come from
 * utility helpers, fixed literals and local storage. vps joins several of them with '#', so uid,
 * channel and resolution must be set before vps is built. Getters and setters let callers read or
 * overwrite any field afterwards.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

import com.evrotia.zeroreader.config.AppConstants;
import com.evrotia.zeroreader.util.ScreenUtils;
import com.evrotia.zeroreader.util.DisplayUtils;
import com.evrotia.zeroreader.util.UserInfoSetting;
import com.evrotia.zeroreader.util.UserSessionUtils;
import com.evrotia.zeroreader.util.LogUtils;
import com.evrotia.zeroreader.util.ChannelHelper;

import java.io.IOException;

public abstract class BaseRequestBody {
    private String channel;
    private String imei;
    private String locale;
    private String macaddress;
    private String nettype;
    private String platform;
    private String producttype;
    private String resolution;
    private String uid;
    private String userid;
    private String version;
    private String versioncode;
    private String versionname;
    private String vps;

    public String getChannel() {
        return channel;
    }

    public String getImei() {
        return imei;
    }

    public String getLocale() {
        return locale;
    }

    public String getMacaddress() {
        return macaddress;
    }

    public String getNettype() {
        return nettype;
    }

    public String getPlatform() {
        return platform;
    }

    public String getProducttype() {
        return producttype;
    }

    public String getResolution() {
        return resolution;
    }

    public String getUid() {
        return uid;
    }

    public String getUserid() {
        return userid;
    }

    public String getVersion() {
        return version;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public String getVersionname() {
        return versionname;
    }

    public String getVps() {
        return vps;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMacaddress(String macaddress) {
        this.macaddress = macaddress;
    }

    public void setNettype(String nettype) {
        this.nettype = nettype;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setProducttype(String producttype) {
        this.producttype = producttype;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public void setVps(String vps) {
        this.vps = vps;
    }

    public BaseRequestBody(Context context) {

        channel = ChannelHelper.getChannel(context.getApplicationContext());
        // A null channel becomes an empty string, so the channel slot of vps holds an empty value
        // rather than the text null.
        if (channel == null) channel = "";
        imei = DisplayUtils.getImei(context);
        locale = "zh-CN";
        macaddress = DisplayUtils.getMacAddress(context);
        platform = "android";
        producttype = "zeroreader";
        // Width and height are joined by an underscore; for example, 1080 and 1920 give 1080_1920.
        resolution = ScreenUtils.getScreenWidth() + "_" + ScreenUtils.getScreenHeight();

        // If the read throws IOException, the error is only logged and uid stays null, and
        // StringBuilder then writes the text null into uid's slot of vps.
        try {
            uid = UserSessionUtils.readFile(AppConstants.KEY_PREFIX
                    + AppConstants.KEY_SUFFIX + ".xxxx");

        } catch (IOException e) {
            LogUtils.debug("newLoginMethod", "请求体的uid出错");
            e.printStackTrace();
        }

        // version and versioncode are fixed literals, while versionname comes from AppConstants at
        // run time.
        version = "200";
        versioncode = "200";
        versionname = AppConstants.getVersionName(context);
        // Joins a leading 1, device model, OS version, uid, channel, resolution and version with
        // '#'. For example, model M, OS 11, uid u, channel c and screen 1080 by 1920 give
        // 1#M#11#u#c#1080_1920#200.
        vps = new StringBuilder("1#")
                .append(DisplayUtils.getDeviceModel()).append("#")
                .append(DisplayUtils.getOsVersion()).append("#")
                .append(uid).append("#")
                .append(channel).append("#")
                .append(resolution).append("#")
                .append(version)
                .toString();
        nettype = DisplayUtils.getNetType(context);


        UserInfoSetting.getSPHasData(context);
        // A stored value of empty or -1 means no user, so userid becomes an empty string; any
        // other stored value is copied as is.
        if (UserInfoSetting.getSPHasData(context).equals("") || UserInfoSetting.getSPHasData(context).equals("-1")) {
            userid = "";
        } else {
            userid = UserInfoSetting.getSPHasData(context) + "";
        }
    }
}
