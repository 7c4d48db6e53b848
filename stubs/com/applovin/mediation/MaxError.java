// Stand-in for the AppLovin MAX SDK's MaxError: the error every load ends in (no fill).
package com.applovin.mediation;

public final class MaxError {
}
