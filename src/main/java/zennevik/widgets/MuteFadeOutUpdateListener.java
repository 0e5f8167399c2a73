package zennevik.widgets;

import android.animation.ValueAnimator;

/**
 * Applies each animated ARGB value to the drawable as it fades back to the background color.
 */
final class MuteFadeOutUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final MuteButtonTouchListener owner;

    MuteFadeOutUpdateListener(MuteButtonTouchListener mutebuttontouchlistener) {
        owner = mutebuttontouchlistener;
    }

    public final void onAnimationUpdate(ValueAnimator valueanimator) {
        owner.drawable.setColor(((Integer) valueanimator.getAnimatedValue()).intValue());
    }
}
