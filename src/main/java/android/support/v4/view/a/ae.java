package android.support.v4.view.a;

import android.view.accessibility.AccessibilityRecord;

/**
 * Passes each setter to the platform AccessibilityRecord. Every record argument must be an
 * AccessibilityRecord, or the cast throws ClassCastException.
 */
class ae extends ai {
    @Override
    public final void a(Object obj, int i) {
        ((AccessibilityRecord) obj).setFromIndex(i);
    }

    @Override
    public final void a(Object obj, boolean z) {
        ((AccessibilityRecord) obj).setScrollable(z);
    }

    @Override
    public final void a(Object obj) {
        ((AccessibilityRecord) obj).setItemCount(2);
    }

    @Override
    public final void b(Object obj, int i) {
        ((AccessibilityRecord) obj).setScrollX(i);
    }

    @Override
    public final void c(Object obj, int i) {
        ((AccessibilityRecord) obj).setScrollY(i);
    }

    @Override
    public final void d(Object obj, int i) {
        ((AccessibilityRecord) obj).setToIndex(i);
    }
}
