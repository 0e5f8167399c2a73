/*
 * Shows a dialog of four check boxes, each drawn in a typeface loaded from the app's assets and
 * tied to one option constant of Ultrachron. When the dialog is built, a box starts checked only
 * if the static selectedFont equals its constant. A click sends that same constant to the hosting
 * Ultrachron through dispatchPageEvent and then closes the dialog. The LCD box is paired with
 * fifthOption in both places.
 */
package zennevik.stopwatchcore;

import android.graphics.Typeface;
import android.support.v4.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import zennevik.talkingstopwatch.resources.LayoutIds;
import zennevik.talkingstopwatch.resources.ViewIds;
import zennevik.talkingstopwatch.Ultrachron;

public class FontPickerFragment extends DialogFragment implements View.OnClickListener
{
	/**
	 * Read each time the dialog is built to decide which box starts checked; this class never
	 * writes it.
	 */
	public static int selectedFont = Ultrachron.firstOption;
	public static int lastFont = -1;

	//builds the content of the font picker dialog
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getDialog().setTitle("Pick Font");

		// The three typefaces are loaded again on every onCreateView call; the two thin boxes
		// share one typeface and differ only by the style argument.
		Typeface thinFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Thin.otf");
		Typeface lcdFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/LCD-N.otf");
		Typeface euroFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Eurosti.otf");

		//Inflate the layout for this fragment
		LinearLayout mRoot = (LinearLayout) inflater.inflate(LayoutIds.font_settings, container);

		CheckBox btn = (CheckBox) mRoot.findViewById(ViewIds.btnThin1);
		btn.setTypeface(thinFont, Typeface.NORMAL);
		btn.setOnClickListener(this);
		// setChecked does not fire the click listener, so marking the current choice sends no
		// event; if selectedFont matches none of the four constants, every box starts unchecked.
		btn.setChecked(selectedFont == Ultrachron.firstOption);

		btn = (CheckBox) mRoot.findViewById(ViewIds.btnThin2);
		btn.setTypeface(thinFont, Typeface.BOLD);
		btn.setOnClickListener(this);
		btn.setChecked(selectedFont == Ultrachron.secondOption);

		btn = (CheckBox) mRoot.findViewById(ViewIds.btnEuro1);
		btn.setTypeface(euroFont, Typeface.NORMAL);
		btn.setOnClickListener(this);
		btn.setChecked(selectedFont == Ultrachron.thirdOption);

		btn = (CheckBox) mRoot.findViewById(ViewIds.btnLCD);
		// No style argument is given, so the font is used as loaded.
		btn.setTypeface(lcdFont);
		btn.setOnClickListener(this);
		btn.setChecked(selectedFont == Ultrachron.fifthOption);

		return mRoot;
	}

	@Override
	public final void onStart()
	{
		super.onStart();
	}

	/**
	 * getActivity() must be an Ultrachron or the cast throws. A click from a view with none of the four ids
	 * still closes the dialog.
	 */
	@Override
	public void onClick(View view)
	{
		//pass the chosen font to the calling activity
		if(view.getId() == ViewIds.btnThin1)
		{
			((Ultrachron) getActivity()).dispatchPageEvent(Ultrachron.firstOption);
		}
		else if(view.getId() == ViewIds.btnThin2)
		{
			((Ultrachron) getActivity()).dispatchPageEvent(Ultrachron.secondOption);
		}
		else if(view.getId() == ViewIds.btnEuro1)
		{
			((Ultrachron) getActivity()).dispatchPageEvent(Ultrachron.thirdOption);
		}
		else if(view.getId() == ViewIds.btnLCD)
		{
			((Ultrachron) getActivity()).dispatchPageEvent(Ultrachron.fifthOption);
		}

		dismiss();
	}
}
