// Stand-in for the BuyChannel SDK's result (com.cs.bd.buychannel.BuyChannelBean).
package com.cs.bd.buychannel;

public class BuyChannelBean {

    private final String buyChannel;

    BuyChannelBean(String buyChannel) {
        this.buyChannel = buyChannel;
    }

    public String getBuyChannel() {
        return buyChannel;
    }
}
