/*
 * Focus-lost callback that only clears focus on the field it is given; the stored MultiTimerView
 * is not used.
 */
package android.widget;

final class MultiTimerEditTextListener
implements EditTextFocusListener
{
    final MultiTimerView multiTimerView;

    MultiTimerEditTextListener( MultiTimerView view )
    {
        super();
        multiTimerView = view;
    }

    public final void onEditTextFocusLost( MyEditText v )
    {
        v.clearFocus();
    }
}
