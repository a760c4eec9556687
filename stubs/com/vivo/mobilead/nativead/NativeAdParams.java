// Stand-in for vivo's ad SDK, an ad service: a native ad request.
package com.vivo.mobilead.nativead;

public class NativeAdParams {
    String posId;

    public static class Builder {
        private final NativeAdParams params = new NativeAdParams();

        public Builder(String posId) {
            params.posId = posId;
        }

        public NativeAdParams build() {
            return params;
        }
    }
}
