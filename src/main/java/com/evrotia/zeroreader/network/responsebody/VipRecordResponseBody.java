/*
 * Describes one VIP purchase record with twelve String fields on top of what BaseResponseBody
 * carries. Each field is read and overwritten unchanged through its getter and setter. Every value
 * stays a String, money and times included, so any parsing is left to callers.
 */
package com.evrotia.zeroreader.network.responsebody;

public class VipRecordResponseBody extends BaseResponseBody {

    public String getAdd_time() {
        return add_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * getId returns id, a field separate from vip_id; the two are never linked here.
     */
    public String getId() {
        return id;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getProduct() {
        return product;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStatus() {
        return status;
    }

    public String getTip() {
        return tip;
    }

    public String getTitle() {
        return title;
    }

    public String getVip_id() {
        return vip_id;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * pay_money stays text, so "9.90" + "1" would give "9.901" rather than a sum.
     */
    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVip_id(String vip_id) {
        this.vip_id = vip_id;
    }

    /**
     * The fields sit below the accessors, which Java resolves regardless of order, so moving them
     * changes nothing.
     */
    private String vip_id;
    private String id;
    private String add_time;
    private String pay_money;
    private String status;
    private String pay_type;
    private String start_time;
    private String end_time;
    private String title;
    private String tip;
    private String icon;
    private String product;
}
