package zennevik.talkingstopwatch;

import android.view.MenuItem;
import android.widget.PopupMenu;

/**
 * Forwards every popup menu click, from the stopwatch or the timer menu, to the owner's
 * handleMenuItem and returns its result.
 */
final class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {

	final Ultrachron owner;
	
	
	PopupMenuItemListener(Ultrachron owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		return owner.handleMenuItem(item);
	}
}
