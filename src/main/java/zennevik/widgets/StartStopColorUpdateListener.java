package zennevik.widgets;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

/**
 * Pushes each animated color value onto the given drawable, one frame at a time.
 */
final class StartStopColorUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final StartStopButton button;
    final GradientDrawable drawable;

    StartStopColorUpdateListener(StartStopButton startstopbutton, GradientDrawable gradientdrawable) {
        button = startstopbutton;
        drawable = gradientdrawable;
    }

    public final void onAnimationUpdate(ValueAnimator valueanimator) {
        drawable.setColor(((Integer) valueanimator.getAnimatedValue()).intValue());
    }
}
