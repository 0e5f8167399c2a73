/*
 * Marker interface with no methods, implemented by the no-op picker listener.
 */
package android.widget;

public interface PickerValueListener
{
}
