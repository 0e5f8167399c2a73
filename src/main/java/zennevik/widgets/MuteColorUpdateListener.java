package zennevik.widgets;

import android.animation.ValueAnimator;

/**
 * Applies each animated ARGB value to the shared drawable, for the fade toward the opaque color
 * on press and back to the background color on release.
 */
final class MuteColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MuteButtonTouchListener owner;

    MuteColorUpdateListener(MuteButtonTouchListener owner) {
        this.owner = owner;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        owner.drawable.setColor((Integer) animator.getAnimatedValue());
    }
}
