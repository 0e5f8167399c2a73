package android.widget;

/**
 * Declares no members; types can only implement it.
 */
public interface Marker {
}
