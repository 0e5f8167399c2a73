/*
 * Dialog button listener that only dismisses the dialog; the stored TimerView is kept but not used
 * by onClick.
 */
package android.widget;

import android.content.DialogInterface;

final class TimerViewDismissListener
implements DialogInterface.OnClickListener
{
    final TimerView timerView;

    TimerViewDismissListener( TimerView view )
    {
        super();
        timerView = view;
    }

    public final void onClick( DialogInterface dialog, int which )
    {
        dialog.dismiss();
    }

}
