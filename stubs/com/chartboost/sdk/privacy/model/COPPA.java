// Stand-in for the Chartboost SDK's COPPA consent.
package com.chartboost.sdk.privacy.model;

public final class COPPA extends DataUseConsent {
    public COPPA(boolean childDirected) {
        super("coppa", childDirected);
    }
}
