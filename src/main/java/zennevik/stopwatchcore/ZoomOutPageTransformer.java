/*
 * Animates ViewPager pages as they slide. Off-screen pages are hidden, and pages near the centre
 * shrink to at least 95% and fade toward 75% opacity.
 */
package zennevik.stopwatchcore;

import android.support.v4.view.ViewPager;
import android.view.View;

public final class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    @Override
    public final void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 1) { // [-1,1]
            // Example: at position 0.02 the scale is 0.98, percentage is 0.6 and alpha is 0.9. At
            // 0.05 or beyond, the scale stays 0.95 and alpha 0.75.
            float scaleFactor = Math.max(0.95f, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            // The translation pulls the shrunken page back toward the centre, so pages on each
            // side close the gap left by scaling.
            if (position < 0) view.setTranslationX(horzMargin - vertMargin / 2);
            else view.setTranslationX(-horzMargin + vertMargin / 2);

            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            float percentage = (scaleFactor - 0.95f)/(1-0.95f);
            view.setAlpha(0.75f + percentage * 0.25f);
        } else {
            view.setAlpha(0);
        }
    }
}
