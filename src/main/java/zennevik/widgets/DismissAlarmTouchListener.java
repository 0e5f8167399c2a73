/*
 * Gives the alarm dismiss button its press feedback by changing the overlay and the two labels
 * held by DismissAlarmButton and by starting its fade animators.
 */
package zennevik.widgets;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

final class DismissAlarmTouchListener implements View.OnTouchListener {
    final DismissAlarmButton button;

    DismissAlarmTouchListener(DismissAlarmButton button) {
        this.button = button;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // On down the overlay turns gray and fully opaque. On up or cancel both labels get the text
        // and both fades start together.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            ((GradientDrawable) this.button.secondaryColorView.getBackground()).setColor(this.button.grayColor);
            // Full alpha shows the gray overlay at once, with no animation on press.
            this.button.secondaryColorView.setAlpha(1.0f);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            this.button.secondaryLabelView.setText(this.button.text);
            this.button.secondaryLabelView.setAlpha(1.0f);
            this.button.labelView.setTextColor(this.button.textColor);
            this.button.labelView.setText(this.button.text);
            // The two fade animators start back to back, after both labels already hold the final
            // text and color.
            this.button.fadeOutAnimator.start();
            this.button.labelFadeOutAnimator.start();
        }
        // Returning false leaves the event unconsumed for other handlers.
        return false;
    }
}
