package android.support.v4.view.a;

import android.view.accessibility.AccessibilityRecord;

/**
 * Adds the two maximum-scroll setters on top of those inherited from ae.
 */
class af extends ae {
    @Override
    public final void e(Object obj, int i) {
        ((AccessibilityRecord) obj).setMaxScrollX(i);
    }

    @Override
    public final void f(Object obj, int i) {
        ((AccessibilityRecord) obj).setMaxScrollY(i);
    }
}
