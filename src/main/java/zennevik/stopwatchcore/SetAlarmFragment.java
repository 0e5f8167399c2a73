package zennevik.stopwatchcore;

import android.content.Intent;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.Spinner;

import java.util.ArrayList;

import zennevik.talkingstopwatch.resources.LayoutIds;
import zennevik.talkingstopwatch.resources.ViewIds;
import zennevik.widgets.NamedText;

/**
 * Lets the user set an alarm time and pick an alarm tone.
 */
public class SetAlarmFragment extends Fragment implements AdapterView.OnItemSelectedListener
{
	/**
	 * Null until the first spinner selection; after that it holds the last tone fetched.
	 */
	Ringtone ringtone;

	RingtoneManager ringtoneManager;
	/**
	 * Holds the chosen tone's URI as text. It stays empty until the spinner reports a selection.
	 */
	String ringtoneUri = "";

	//a checkbox which is checked if we should preview the ringtone
	CheckBox previewCheckBox;


	private ArrayAdapter adapter;
	private Cursor cursor;

	private AudioAttributes audioAttributes;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View output = inflater.inflate(LayoutIds.setalarm, container, false);

		//get the number pickers and set their parameters
		NumberPicker np = (NumberPicker) output.findViewById(ViewIds.hoursNP);
		// Hours run to 99, so the longest time that can be set is 99:59:59.
		np.setMaxValue(99);
		np.setMinValue(0);

		np = (NumberPicker) output.findViewById(ViewIds.minutesNP);
		np.setMaxValue(59);
		np.setMinValue(0);

		np = (NumberPicker) output.findViewById(ViewIds.secondsNP);
		np.setMaxValue(59);
		np.setMinValue(0);

		previewCheckBox = (CheckBox) output.findViewById(ViewIds.previewCB);

		ringtoneManager = new RingtoneManager(getActivity());
		ArrayList<NamedText> texts = new ArrayList<>();

		ringtoneManager.setType(RingtoneManager.TYPE_ALL);
		// The cursor is kept in a field and not closed here. Its rows are copied into the spinner
		// list below.
		cursor = ringtoneManager.getCursor();

		//stop any previous sounds
		ringtoneManager.setStopPreviousRingtone(true);

		// Column 1 becomes the name and column 0 the text. An empty cursor leaves the spinner with
		// no items.
		if (cursor.moveToFirst())
		{
			while (!cursor.isAfterLast())
			{
				NamedText text = new NamedText();
				text.name = cursor.getString(1);
				text.text = cursor.getString(0);

 				texts.add(text);
				cursor.moveToNext();
			}
		}

		// AudioAttributes only exists from Lollipop on. Below that, audioAttributes stays null and
		// the stream type is set on the ringtone instead.
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			audioAttributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_ALARM)
					.setLegacyStreamType(AudioManager.STREAM_ALARM) //makes compatible with setStreamType
					.build();
		}

		// Initializing an ArrayAdapter
		adapter = new ArrayAdapter(getActivity(), LayoutIds.ringtone, ViewIds.ringtoneName, texts);
		Spinner mySpinner = (Spinner) output.findViewById(ViewIds.ringtoneSP);
		mySpinner.setAdapter(adapter);
		// A Spinner also reports its initial selection once it is laid out, so onItemSelected can
		// run without a tap.
		mySpinner.setOnItemSelectedListener(this);

		//handle preview events so that the alarm stops when the preview check box is unchecked
		previewCheckBox.setOnCheckedChangeListener(new AlarmToneStopListener(this));

		return output;
	}

	//hand a result back to the hosting activity
	@Override
	public final void onPause()
	{
		// The intent carries the chosen length in seconds and the tone, with the code 1000.
		Intent in = new Intent();
		View v = getView();
		in.putExtra(AlarmClock.EXTRA_LENGTH, ((NumberPicker) v.findViewById(ViewIds.hoursNP)).getValue() * 3600
				+ ((NumberPicker) v.findViewById(ViewIds.minutesNP)).getValue() * 60
				+ ((NumberPicker) v.findViewById(ViewIds.secondsNP)).getValue());
		in.putExtra(AlarmClock.EXTRA_RINGTONE, ringtoneUri);
		getActivity().setResult(1000, in);
		super.onPause();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		//the spinner lists the tones in the manager's order, so the positions match
		ringtone = ringtoneManager.getRingtone(position);

		if (ringtoneManager != null)
		{
			Uri ringtoneUriObject = ringtoneManager.getRingtoneUri(position);
			ringtoneUri = ringtoneUriObject.toString();

			//if the preview button is checked, let the user try the ringtone
			if (previewCheckBox.isChecked() && ringtone != null)
			{
				// 21 is Lollipop, the same check that built audioAttributes, so it is non-null on
				// this branch.
				if (android.os.Build.VERSION.SDK_INT >= 21)
				{
					ringtone.setAudioAttributes(audioAttributes);
				}
				else
				{
					// Pre-Lollipop previews play on the alarm stream, so they follow the alarm
					// volume.
					ringtone.setStreamType(AudioManager.STREAM_ALARM);
				}

				ringtone.play();
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
