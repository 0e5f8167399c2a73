package zennevik.widgets;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

/**
 * Pushes each animated color value onto the given drawable, one frame at a time.
 */
final class StartStopColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final StartStopButton button;
    final GradientDrawable drawable;

    StartStopColorUpdateListener(StartStopButton button, GradientDrawable drawable) {
        this.button = button;
        this.drawable = drawable;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        drawable.setColor((Integer) animator.getAnimatedValue());
    }
}
