/*
 * Contract for reacting to a selected page position and refreshing colour.
 */
package zennevik.talkingstopwatch;

public interface PageChangeListener {
	public void	onPageSelected(int position);
	public void setColor();
}
