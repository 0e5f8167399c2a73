/*
 * Gives the reset button its press feedback. A press paints the overlay with overlayColor and
 * shows it fully, while a release or a cancel restores both labels to the button's text and color
 * and starts the overlay and label fade animators.
 */
package zennevik.widgets;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

final class ResetButtonTouchListener implements View.OnTouchListener {
    final ResetButton button;

    ResetButtonTouchListener(ResetButton button) {
        this.button = button;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            ((GradientDrawable) this.button.overlayView.getBackground()).setColor(this.button.overlayColor);
            this.button.overlayView.setAlpha(1.0f);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.button.secondaryLabel.setText(this.button.text);
            this.button.secondaryLabel.setAlpha(1.0f);
            this.button.primaryLabel.setTextColor(this.button.textColor);
            this.button.primaryLabel.setText(this.button.text);
            this.button.overlayFadeOut.start();
            this.button.labelFadeOut.start();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            this.button.secondaryLabel.setText(this.button.text);
            this.button.secondaryLabel.setAlpha(1.0f);
            this.button.primaryLabel.setTextColor(this.button.textColor);
            this.button.primaryLabel.setText(this.button.text);
            this.button.overlayFadeOut.start();
            this.button.labelFadeOut.start();
        }
        // Returning false keeps the event available to other handlers.
        return false;
    }
}
