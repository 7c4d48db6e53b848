/*
 * Holds the views of one native ad row, found by id in the inflated layout, plus the ad, ad view,
 * loader and loaded flag that ItemAdapter's bind and NativeAdListener read and reset to decide
 * whether a new ad request is needed.
 */
package app.adapter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import raltalix.skyrimconsole.R;

public final class AdViewHolder extends RecyclerView.ViewHolder {

	public final FrameLayout adContainer;
	public final View loadingView;
	public final View labelView;

	public MaxAd ad = null;
	public MaxNativeAdView adView = null;
	public MaxNativeAdLoader adLoader = null;
	public boolean loaded = false;

	public AdViewHolder(final View itemView) {
		super(itemView);
		this.adContainer = itemView.findViewById(R.id.ad_container);
		this.loadingView = itemView.findViewById(R.id.ad_loading_view);
		this.labelView = itemView.findViewById(R.id.sponsored_label);
	}
}
