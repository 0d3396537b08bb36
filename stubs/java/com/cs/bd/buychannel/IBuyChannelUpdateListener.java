// Stand-in for the BuyChannel SDK's listener (com.cs.bd.buychannel.IBuyChannelUpdateListener).
package com.cs.bd.buychannel;

public interface IBuyChannelUpdateListener {
    void onBuyChannelUpdate(String buyChannel);
}
