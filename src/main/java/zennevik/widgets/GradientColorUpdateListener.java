package zennevik.widgets;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

/**
 * Pushes each animated color value onto the given drawable, one frame at a time. The start/stop
 * button's transition and the mute button's fades both use it.
 */
final class GradientColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final GradientDrawable drawable;

    GradientColorUpdateListener(GradientDrawable drawable) {
        this.drawable = drawable;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        drawable.setColor((Integer) animator.getAnimatedValue());
    }
}
