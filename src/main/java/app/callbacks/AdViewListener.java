/*
 * Banner ad callbacks that toggle the ad view and the list's bottom padding together. A load or
 * display shows the ad and pads the list by expandedHeight, while a failed load, a failed display
 * or a hide removes it and pads by collapsedHeight. Clicks, expands and collapses change nothing.
 */
package app.callbacks;

import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public final class AdViewListener implements MaxAdViewAdListener {
    public final ConsoleFragment fragment;

    public AdViewListener(ConsoleFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdLoaded(MaxAd ad) {
        View view = fragment.recyclerView;
        // Left and right padding are reset to 0 and the top padding is kept, so only the bottom
        // reserves room for the banner.
        view.setPadding(0, view.getPaddingTop(), 0, fragment.expandedHeight);
        fragment.adView.setVisibility(View.VISIBLE);
    }

    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        // Passing null is harmless because onAdHidden never reads its ad argument.
        onAdHidden(null);
    }

    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdHidden(MaxAd ad) {
        View view = fragment.recyclerView;
        view.setPadding(0, view.getPaddingTop(), 0, fragment.collapsedHeight);
        fragment.adView.setVisibility(View.GONE);
    }

    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
        onAdHidden(null);
    }

    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdDisplayed(MaxAd ad) {
        onAdLoaded(null);
    }

    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdClicked(MaxAd ad) {
    }

    @Override // com.applovin.mediation.MaxAdViewAdListener
    public final void onAdExpanded(MaxAd ad) {
    }

    @Override // com.applovin.mediation.MaxAdViewAdListener
    public final void onAdCollapsed(MaxAd ad) {
    }
}
