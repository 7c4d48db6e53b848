// Stand-in for the AppLovin MAX SDK's MaxNativeAdViewBinder: no ad is ever bound, so the view
// ids are not kept.
package com.applovin.mediation.nativeAds;

public final class MaxNativeAdViewBinder {
    public static final class Builder {
        public Builder(int layoutId) {
        }

        public Builder setOptionsContentViewGroupId(int id) {
            return this;
        }

        public Builder setAdvertiserTextViewId(int id) {
            return this;
        }

        public Builder setTitleTextViewId(int id) {
            return this;
        }

        public Builder setMediaContentViewGroupId(int id) {
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            return this;
        }

        public Builder setIconImageViewId(int id) {
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return new MaxNativeAdViewBinder();
        }
    }
}
