/*
 * Builds a welcome dialog from the lite build's own resource IDs rather than LayoutIds and
 * ViewIds. It shows a fixed name-and-version label, two text lines filled from HTML string
 * resources, and a close button whose listener receives this fragment.
 */
package zennevik.stopwatchcore;

import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Used to display a message when a lite version is run
 */
public class LiteVersionMessageFragment extends DialogFragment
{
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		//Inflate the layout for this fragment
		int version = zennevik.talkingstopwatchlite.R.layout.version_message;
		LinearLayout mRoot = (LinearLayout) inflater.inflate(version, container);
		getDialog().setTitle("Welcome");

		TextView name = (TextView)mRoot.findViewById(zennevik.talkingstopwatchlite.R.id.txtNameAndVersion);
		name.setText("Ultrachron Lite 2.03");
		
		TextView webLink = (TextView)mRoot.findViewById(zennevik.talkingstopwatchlite.R.id.txtWebLink);
		// Html.fromHtml turns any anchor tags in the string into link spans, and
		// LinkMovementMethod makes a tap on such a span open it; without it the links would show
		// but not respond.
		webLink.setMovementMethod(LinkMovementMethod.getInstance());
		webLink.setText(Html.fromHtml(getResources().getString(zennevik.talkingstopwatchlite.R.string.weblink)));
		
		TextView email = (TextView)mRoot.findViewById(zennevik.talkingstopwatchlite.R.id.txtEmail);
		email.setMovementMethod(LinkMovementMethod.getInstance());
		email.setText(Html.fromHtml(getResources().getString(zennevik.talkingstopwatchlite.R.string.email)));

		Button btnOk = (Button) mRoot.findViewById(zennevik.talkingstopwatchlite.R.id.btnClose);
		btnOk.setOnClickListener(new LiteVersionDismissListener(this));

		return mRoot;
	}
}
