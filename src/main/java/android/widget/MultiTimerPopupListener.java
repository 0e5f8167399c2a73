/*
 * Click listener that shows a popup menu anchored at the clicked view, with the MultiTimerView
 * handling item clicks and the first items checked from the fragment's static settings.
 */
package android.widget;

import android.view.MenuInflater;
import android.view.View;

import zennevik.talkingstopwatch.NewTimerFragment;
import zennevik.talkingstopwatch.resources.MenuIds;

final class MultiTimerPopupListener
implements View.OnClickListener
{
    final MultiTimerView multiTimerView;

    MultiTimerPopupListener( MultiTimerView view )
    {
        super();
        multiTimerView = view;
    }

    public void onClick( View v )
    {
        // Focus leaves the description field before the menu opens.
        multiTimerView.descriptionEdit.clearFocus();

        MultiTimerView view = multiTimerView;
        PopupMenu popup = new PopupMenu(view.getContext(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate( MenuIds.timer_popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(view);
        // Items are checked by position, so the menu resource must list the multi-timer, speech
        // and stay-awake entries first and in that order; a menu with fewer than three items
        // throws.
        popup.getMenu().getItem(0).setChecked( NewTimerFragment.multiTimerEnabled );
        popup.getMenu().getItem(1).setChecked( NewTimerFragment.speechEnabled );
        popup.getMenu().getItem(2).setChecked( NewTimerFragment.stayAwake );

        popup.show();
    }
}
