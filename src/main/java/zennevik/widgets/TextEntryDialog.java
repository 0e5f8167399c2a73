/*
 * A dialog fragment with an EditText filled from initialText and an OK button whose clicks go to
 * TextEntryOkClickListener with this fragment. Set initialText before the view is created, because
 * onCreateView copies it only at that point. Each onResume forces the soft keyboard up and moves
 * focus back to the field.
 */
package zennevik.widgets;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import zennevik.talkingstopwatch.R;

public class TextEntryDialog extends DialogFragment {
	public String initialText = "";
	private TextEntryListener listener = null;
	public EditText editText = null;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.text_entry_dialog, null);

        // Get the EditText and Button views
        editText = (EditText) view.findViewById(R.id.textEntry);
        
        Button okButton = (Button) view.findViewById(R.id.okButton);

        // Add action listener for the OK button
        okButton.setOnClickListener(new TextEntryOkClickListener(this));

		editText.setText(initialText);
		editText.requestFocus();
		
        return view;
    }
	
	@Override
	public final void onResume() {
        super.onResume();

        // Immediately show the soft keyboard
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput hides the keyboard if it is already shown. SHOW_FORCED keeps it up until
        // it is hidden explicitly.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        
		editText.requestFocus();
    }
}
