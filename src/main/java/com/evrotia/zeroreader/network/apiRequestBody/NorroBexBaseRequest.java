/*
 * Plain holder of fourteen string fields, each with a getter and a setter, and with no constructor
 * logic, so every field stays null until a caller sets it. It does not extend BaseRequestBody or
 * read a Context, and its set of fields differs: it has qudao, softid, unionid and vpsn, but no
 * imei, nettype, uid or userid.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

public class NorroBexBaseRequest {
    /**
     * Fields named like those in BaseRequestBody are not derived from anything here; for example,
     * nothing builds vps from the other fields, so vps and vpsn hold only what callers assign.
     */
    private String channel;
    private String locale;
    private String macaddress;
    private String platform;
    private String producttype;
    private String qudao;
    private String resolution;
    private String softid;
    private String unionid;
    private String version;
    private String versioncode;
    private String versionname;
    private String vps;
    private String vpsn;

    public String getChannel() {
        return channel;
    }

    public String getLocale() {
        return locale;
    }

    public String getMacaddress() {
        return macaddress;
    }

    public String getPlatform() {
        return platform;
    }

    public String getProducttype() {
        return producttype;
    }

    public String getQudao() {
        return qudao;
    }

    public String getResolution() {
        return resolution;
    }

    public String getSoftid() {
        return softid;
    }

    public String getUnionid() {
        return unionid;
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

    public String getVpsn() {
        return vpsn;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMacaddress(String macaddress) {
        this.macaddress = macaddress;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setProducttype(String producttype) {
        this.producttype = producttype;
    }

    public void setQudao(String qudao) {
        this.qudao = qudao;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSoftid(String softid) {
        this.softid = softid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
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

    public void setVpsn(String vpsn) {
        this.vpsn = vpsn;
    }
}
