package zennevik.widgets;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Fades the button background toward the opaque color on press and back to the normal color on
 * release.
 */
final class MuteButtonTouchListener implements View.OnTouchListener {
    final MuteButton button;
    final GradientDrawable drawable;

    MuteButtonTouchListener(MuteButton mutebutton, GradientDrawable gradientdrawable) {
        button = mutebutton;
        drawable = gradientdrawable;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == 0) {
            // A new animator is created for each down. ArgbEvaluator blends alpha along with color
            // over 250 ms.
            android.animation.ValueAnimator valueanimator = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[]{Integer.valueOf(button.backgroundColor), Integer.valueOf(button.opaqueColor)});
            valueanimator.setDuration(250L);
            valueanimator.addUpdateListener(new MuteFadeInUpdateListener(this));
            valueanimator.start();
        } else if (motionevent.getAction() == 1 || motionevent.getAction() == 3) {
            // The reverse of the press animation, ending on the background color. A cancelled
            // press ends the same way as a release.
            android.animation.ValueAnimator valueanimator = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[]{Integer.valueOf(button.opaqueColor), Integer.valueOf(button.backgroundColor)});
            valueanimator.setDuration(250L);
            valueanimator.addUpdateListener(new MuteFadeOutUpdateListener(this));
            valueanimator.start();
        }
        // Returning false so the touch still reaches the view's click handling.
        return false;
    }
}
