/*
 * Callback interface told when a MyEditText loses focus, receiving that field.
 */
package android.widget;

public interface EditTextFocusListener
{
    void onEditTextFocusLost( MyEditText editText );
}
