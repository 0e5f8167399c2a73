/*
 * Callback interface receiving a new integer value, as the picker listeners use it.
 */
package android.widget;

public interface ValueChangeListener
{
    void onValueChanged( int value );
}
