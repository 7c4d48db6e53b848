// Stand-in for the Chartboost SDK's GDPR consent.
package com.chartboost.sdk.privacy.model;

public final class GDPR extends DataUseConsent {
    public enum GDPR_CONSENT {
        NON_BEHAVIORAL, BEHAVIORAL;

        public String getValue() {
            return name();
        }
    }

    public GDPR(GDPR_CONSENT consent) {
        super("gdpr", consent);
    }
}
