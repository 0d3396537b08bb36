// Stand-in for the BuyChannel SDK's init parameters (com.cs.bd.buychannel.BuySdkInitParams).
package com.cs.bd.buychannel;

public class BuySdkInitParams {

    public interface IProtocal19Handler {
        void uploadProtocal19();
    }

    final String channel;
    final IProtocal19Handler protocal19Handler;
    final boolean oldUserWithoutSdk;
    final String oldBuyChannel;

    private BuySdkInitParams(Builder builder) {
        channel = builder.channel;
        protocal19Handler = builder.protocal19Handler;
        oldUserWithoutSdk = builder.oldUserWithoutSdk;
        oldBuyChannel = builder.oldBuyChannel;
    }

    public static class Builder {
        private final String channel;
        private final IProtocal19Handler protocal19Handler;
        private boolean oldUserWithoutSdk;
        private String oldBuyChannel;

        public Builder(String channel, String appKey, String productId, IProtocal19Handler protocal19Handler,
                       boolean usePrivacy, String secret, String accessKey) {
            this.channel = channel;
            this.protocal19Handler = protocal19Handler;
        }

        public Builder isOldUserWithoutSdk(boolean oldUser) {
            this.oldUserWithoutSdk = oldUser;
            return this;
        }

        public Builder oldBuyChannel(String buyChannel) {
            this.oldBuyChannel = buyChannel;
            return this;
        }

        public BuySdkInitParams build() {
            return new BuySdkInitParams(this);
        }
    }
}
