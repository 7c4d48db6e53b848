// Stand-in for the AppLovin MAX SDK's MaxAd: a loaded ad. Ads never fill, so none is ever made.
package com.applovin.mediation;

public interface MaxAd {
    MaxAdFormat getFormat();
}
