package zennevik.talkingstopwatch;

import android.view.MenuItem;
import android.widget.PopupMenu;

/**
 * Same forwarding as the first popup listener; both share handleMenuItem.
 */
final class SecondPopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	
	final Ultrachron owner;
	
	SecondPopupMenuItemListener(Ultrachron owner) {
		this.owner = owner; 
	}
	
	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		return owner.handleMenuItem(item);
	}
}
