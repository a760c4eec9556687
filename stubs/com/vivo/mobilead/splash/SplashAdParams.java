// Stand-in for vivo's ad SDK, an ad service: a splash ad request.
package com.vivo.mobilead.splash;

public class SplashAdParams {
    String posId;
    String appTitle;
    String appDesc;

    public static class Builder {
        private final SplashAdParams params = new SplashAdParams();

        public Builder(String posId) {
            params.posId = posId;
        }

        // The stand-in answers at once, well within any timeout.
        public Builder setFetchTimeout(int fetchTimeout) {
            return this;
        }

        public Builder setAppTitle(String appTitle) {
            params.appTitle = appTitle;
            return this;
        }

        public Builder setAppDesc(String appDesc) {
            params.appDesc = appDesc;
            return this;
        }

        public SplashAdParams build() {
            return params;
        }
    }
}
