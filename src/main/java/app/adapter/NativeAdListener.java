/*
 * Receives the result of one holder's native ad request and updates that holder's views and ad
 * state. On success it keeps only the newest ad, places the ad view in the container and hides
 * optional parts. On failure it releases the ad or view, clears the state and asks the adapter to
 * rebind the row, which starts a new request.
 */
package app.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import app.ui.UiUtils;

import raltalix.skyrimconsole.R;

public final class NativeAdListener extends MaxNativeAdListener {

	public final ItemAdapter adapter;
	public final AdViewHolder holder;

	public NativeAdListener(final ItemAdapter adapter, final AdViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onNativeAdLoaded(final MaxNativeAdView nativeAdView,
	 final MaxAd ad) {
		final AdViewHolder holder = this.holder;
		// Setting loaded lets later binds of this holder skip the request.
		holder.loaded = true;
		holder.loadingView.setVisibility(View.GONE);
		holder.labelView.setVisibility(View.VISIBLE);

		// The previous ad of a reused holder is destroyed through the loader before being
		// replaced.
		if(holder.ad != null) {
			holder.adLoader.destroy(holder.ad);
		}

		holder.ad = ad;
		final FrameLayout adContainer = holder.adContainer;
		adContainer.removeAllViews();
		adContainer.addView(nativeAdView);

		final View titleView = adContainer.findViewById(R.id.title_view);
		if(titleView instanceof TextView) ((TextView)titleView).setSelected(true);

		// Hide the advertiser views if the advertiser text is blank
		final View advertiserView = adContainer.findViewById(R.id.advertiser_view);
		final View advertiserLayout = adContainer.findViewById(R.id.advertiser_layout);
		// Hides the advertiser view and its layout when UiUtils.isBlank reports the advertiser
		// text as blank; that text is null when the view is not a TextView.
		if(advertiserLayout != null) {
			final CharSequence body =
			 advertiserView instanceof TextView? ((TextView)advertiserView).getText() : null;
			final boolean textView = advertiserView instanceof TextView;
			if(textView) ((TextView)advertiserView).setSelected(true);

			if(UiUtils.isBlank(body) || UiUtils.isBlank(body)) {
				if(advertiserView != null) advertiserView.setVisibility(View.GONE);
				advertiserLayout.setVisibility(View.GONE);
			}
		}

		final View mediaView = adContainer.findViewById(R.id.media_view);
		// The media view is hidden for every loaded ad.
		if(mediaView != null) mediaView.setVisibility(View.GONE);
	}

	@Override
	public final void onNativeAdLoadFailed(final String s, final MaxError maxError) {
		final AdViewHolder holder = this.holder;
		holder.loaded = false;
		holder.loadingView.setVisibility(View.GONE);
		holder.labelView.setVisibility(View.GONE);
		// A loaded ad is destroyed through the loader; otherwise only the unused view is recycled,
		// with any exception it throws ignored.
		if(holder.ad != null) holder.adLoader.destroy(holder.ad);
		else if(holder.adView != null) {
			try {
				holder.adView.recycle();
			} catch(final Exception ignored) { }
		}
		holder.ad = null;
		holder.adView = null;
		holder.adContainer.removeAllViews();
		// The rebind shows the loading view, because the container is now empty, and starts a new
		// request. A holder no longer bound to a row is rebound when it is used again.
		final int position = holder.getBindingAdapterPosition();
		if(position != RecyclerView.NO_POSITION) adapter.notifyItemChanged(position);
	}
}
