/*
 * Ends a row's fade-out. Start and repeat events are ignored. When the fade ends, the item is
 * un-highlighted, the container's animation is cleared and the animation is cancelled. Alpha is
 * set to 0 explicitly.
 */
package app.model;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the fade ends, it resets highlighted and leaves the container transparent.
 */
public final class FadeOutListener implements Animation.AnimationListener {

    public final ItemRowHolder holder;
    public final Item item;

    public FadeOutListener(ItemRowHolder holder, Item item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        item.highlighted = false;
        final View container = holder.container;
        container.clearAnimation();
        container.setAlpha(0);
        animation.cancel();
    }
}
