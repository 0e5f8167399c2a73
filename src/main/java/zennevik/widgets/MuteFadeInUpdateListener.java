package zennevik.widgets;

import android.animation.ValueAnimator;

/**
 * Applies each animated ARGB value to the shared drawable while it fades toward the opaque color.
 */
final class MuteFadeInUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final MuteButtonTouchListener owner;

    MuteFadeInUpdateListener(MuteButtonTouchListener mutebuttontouchlistener) {
        owner = mutebuttontouchlistener;
    }

    public final void onAnimationUpdate(ValueAnimator valueanimator) {
        owner.drawable.setColor(((Integer) valueanimator.getAnimatedValue()).intValue());
    }
}
