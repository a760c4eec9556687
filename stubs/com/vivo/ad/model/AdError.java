// Stand-in for vivo's ad SDK, an ad service: why no ad came.
package com.vivo.ad.model;

public class AdError {
    private final String errorMsg;

    public AdError(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "AdError: " + errorMsg;
    }
}
