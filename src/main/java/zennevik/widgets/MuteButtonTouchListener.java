/*
 * Animates the mute button's background between its background and opaque colors as it is pressed
 * and released, using GradientColorUpdateListener to write each frame onto the drawable.
 */
package zennevik.widgets;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

final class MuteButtonTouchListener implements View.OnTouchListener {
    final MuteButton button;
    final GradientDrawable drawable;

    MuteButtonTouchListener(MuteButton button, GradientDrawable drawable) {
        this.button = button;
        this.drawable = drawable;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Every press builds a new animator. ArgbEvaluator blends the two ARGB colors channel
            // by channel over 250 ms, so halfway through, each channel sits near the midpoint of
            // its two values.
            ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), button.backgroundColor, button.opaqueColor);
            animator.setDuration(250L);
            animator.addUpdateListener(new GradientColorUpdateListener(drawable));
            animator.start();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // The reverse of the press animation, ending on the background color. A cancelled
            // press ends the same way as a release.
            ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), button.opaqueColor, button.backgroundColor);
            animator.setDuration(250L);
            animator.addUpdateListener(new GradientColorUpdateListener(drawable));
            animator.start();
        }
        // False lets the touch go on to other handlers.
        return false;
    }
}
