/*
 * Request body that adds an openid, a head image URL and an int force flag to the shared fields;
 * force holds 0 until setForce is called.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

public class BindingWechatRequestBody extends BaseRequestBody {


    private String headimg_url;
    private String openid;
    private int force;

    public BindingWechatRequestBody(Context context) {
        super(context);
    }

    public int getForce() {
        return force;
    }

    public String getHeadimg_url() {
        return headimg_url;
    }

    public String getOpenid() {
        return openid;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public void setHeadimg_url(String headimg_url) {
        this.headimg_url = headimg_url;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

}
