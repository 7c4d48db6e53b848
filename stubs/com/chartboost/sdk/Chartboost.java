// Stand-in for the Chartboost SDK's Chartboost: consents are only stored, one per privacy standard.
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.privacy.model.DataUseConsent;

import java.util.HashMap;
import java.util.Map;

public final class Chartboost {
    /**
     * Consents are kept in this public map only here; the real Chartboost class exposes no such
     * field.
     */
    public static final Map<String, DataUseConsent> consents = new HashMap<>();

    public static void setLoggingLevel(LoggingLevel level) {
    }

    public static void addDataUseConsent(Context context, DataUseConsent consent) {
        consents.put(consent.privacyStandard, consent);
    }

    public static void clearDataUseConsent(Context context, String privacyStandard) {
        consents.remove(privacyStandard);
    }
}
