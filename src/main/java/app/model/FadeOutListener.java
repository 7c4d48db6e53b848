package app.model;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the fade ends, it resets shown and leaves the container transparent.
 */
public final class FadeOutListener implements Animation.AnimationListener {

    public final BannerViewHolder holder;
    public final ProductCacheKey cacheEntry;

    public FadeOutListener(BannerViewHolder holder, ProductCacheKey cacheEntry) {
        this.holder = holder;
        this.cacheEntry = cacheEntry;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        cacheEntry.shown = false;
        final View container = holder.container;
        container.clearAnimation();
        // A view animation does not change view properties. Without this, the container would
        // reappear at its own alpha after clearAnimation.
        container.setAlpha(0);
        animation.cancel();
    }
}
