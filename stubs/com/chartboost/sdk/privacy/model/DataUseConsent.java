// Stand-in for the Chartboost SDK's DataUseConsent: a consent under one privacy standard.
package com.chartboost.sdk.privacy.model;

public abstract class DataUseConsent {
    /**
     * These are public fields here; the real class reads them through getPrivacyStandard() and
     * getConsent().
     */
    public final String privacyStandard;
    public final Object consent;

    DataUseConsent(String privacyStandard, Object consent) {
        this.privacyStandard = privacyStandard;
        this.consent = consent;
    }
}
