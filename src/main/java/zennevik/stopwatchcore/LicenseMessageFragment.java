package zennevik.stopwatchcore;

import android.support.v4.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import zennevik.talkingstopwatch.resources.LayoutIds;
import zennevik.talkingstopwatch.resources.ViewIds;

/**
 * Used to display a message when there is a problem with the license.
 */
public class LicenseMessageFragment extends DialogFragment
{
	/**
	 * Inflates the license problem layout. The close button is wired to LicenseDismissListener,
	 * which is handed this fragment.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		//Inflate the layout for this fragment
		LinearLayout mRoot = (LinearLayout)inflater.inflate(LayoutIds.license_problem, container);
		getDialog().setTitle("License Problem");

		Button btnOk = (Button)mRoot.findViewById(ViewIds.btnClose);
		btnOk. setOnClickListener(new LicenseDismissListener(this)); 
		
		return mRoot;
	}
}
