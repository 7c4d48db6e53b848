// Stand-in for the AppLovin MAX SDK's MaxAdView: a banner view that layouts inflate; it never
// fills, so every load ends in onAdLoadFailed and it stays empty.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public final class MaxAdView extends FrameLayout {
    public MaxAdViewAdListener listener;

    public MaxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The ad unit id comes as null in this stub, where the SDK passes the ad unit id set
            // for the view.
            if (listener != null) listener.onAdLoadFailed(null, new MaxError());
        });
    }

    public void stopAutoRefresh() {
    }

    public void destroy() {
    }
}
