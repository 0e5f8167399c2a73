/*
 * Dialog fragment that lists the device's ringtones for choosing an alarm sound, with a "No Sound"
 * row first. The caller calls setSelectedSound before the view is built to pass the current sound
 * and a callback. onCreateView then reads RingtoneManager's cursor into list rows and records the
 * row that matches the current sound in the static selectedIndex. Item clicks, the OK and Cancel
 * buttons and the preview checkbox each go to a separate listener object that holds this fragment.
 * Cancelling stops any ringtone still playing.
 */
package zennevik.widgets;

import android.content.DialogInterface;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import zennevik.talkingstopwatch.resources.LayoutIds;
import zennevik.talkingstopwatch.resources.ViewIds;

public class AlarmPickerDialog extends DialogFragment {
	protected ListAdapter adapter;
	private Cursor cursor;
	protected ListView listView;
	String tag = "AlarmPickerDialog";
	RingtoneListAdapter ringtoneAdapter;
	RingtoneManager ringtoneManager;
	/**
	 * Set by setSelectedSound and used by the listener objects to report the choice.
	 */
	protected RingtoneSelectionListener listener;
	Ringtone ringtone;
	boolean playing = false;	
	int initialPosition = 0;
	/** A ringtone Uri or the no-sound key */
	public String selectedSound = "";
	/** Key for no sound */
	public static String noSoundKey = "no_sound";	
	/** Selected index in the list */
	static int selectedIndex = -1;
	CheckBox previewCheckBox;
	/**
	 * Built only on Android 5.0 and later; it stays null on older versions.
	 */
	AudioAttributes audioAttributes;
	Animation animation = null;
	/**
	 * Bound to the looper of the thread that creates the fragment.
	 */
	private Handler handler = new Handler();
	private boolean dismissed = false;
	
	private Runnable focusRunnable = new FocusRequestRunnable(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new RingtoneItemClickListener(this);
	
	private AdapterView.OnItemSelectedListener itemSelectedListener = new AlarmItemSelectedListener(this);

	@Override	
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Android 5.0 or greater
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Describes alarm playback on the alarm stream.
			audioAttributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_ALARM)
				.setLegacyStreamType(AudioManager.STREAM_ALARM)
				.build();
		}		
	
		getDialog().setTitle("Alarm Sound");
		View v = inflater.inflate(LayoutIds.alarm_picker, null);
		this.listView = (ListView) v.findViewById(ViewIds.alarmList);
		this.previewCheckBox = (CheckBox) v.findViewById(ViewIds.preview);
		ringtoneManager = new RingtoneManager(getActivity());
		ArrayList<NamedText> uris = new ArrayList<NamedText>();
		// Lists ringtone, notification and alarm sounds together.
		ringtoneManager.setType(RingtoneManager.TYPE_ALL);
		cursor = ringtoneManager.getCursor();
		// Playing a new ringtone through the manager stops the one before it.
		ringtoneManager.setStopPreviousRingtone(true);
		// The "No Sound" row is always at index 0, so ringtone rows start at 1.
		NamedText n = new NamedText();
		n.name = "No Sound";
		n.text = "No Sound";
		uris.add(n);
		
		// No sound initially selected
		if(noSoundKey.equalsIgnoreCase(this.selectedSound))
			selectedIndex = 0;
		
		// For an empty cursor moveToFirst returns false, and the list holds only the "No Sound"
		// row.
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {				
				n = new NamedText();
				// RingtoneManager's cursor gives the id in column 0, the title in column 1 and the
				// base URI in column 2.
				n.name = cursor.getString(1);
				n.text = cursor.getString(0);				
				uris.add(n);
				
				// The full sound URI is the base URI, a slash and the id, for example
				// ".../audio/media" plus "12" gives ".../audio/media/12". It is compared exactly
				// with the stored selection.
				String selected = cursor.getString(2) + "/" + cursor.getString(0);
				// Is this the currently selected ringtone?
				if(selected.equals(this.selectedSound))
					selectedIndex = uris.indexOf(n); 
				
				cursor.moveToNext();
			}
		}
		
		this.ringtoneAdapter = 
				new RingtoneListAdapter(getActivity(), LayoutIds.ringtone, ViewIds.ringtoneName, uris);

		synchronized (this) {
			if (listView == null) { 
				listView = (ListView) getView().findViewById(ViewIds.alarmList);
			}
			this.adapter = ringtoneAdapter;
			// The same adapter is kept in the adapter field and attached to the list.
			listView.setAdapter(ringtoneAdapter);
		}
		this.listView.setOnItemClickListener(itemClickListener);
        Button okButton = (Button) v.findViewById(ViewIds.alarmPickerOk);
		okButton.setOnClickListener(new SelectButtonListener(this));
        Button cancelButton = (Button) v.findViewById(ViewIds.alarmPickerCancel);
		cancelButton.setOnClickListener(new CancelButtonListener(this));
		previewCheckBox.setOnCheckedChangeListener(new PreviewToggleListener(this));
    	return v;
	}	

	/**
	 * 
	 * @param uri Selected alarm Uri, or the no-sound key
	 * @param callback listener for the selection
	 */
	public final void setSelectedSound(String uri, RingtoneSelectionListener callback) {
		// The index is static and shared by all instances. Resetting it to -1 means a match is
		// looked for again the next time onCreateView runs.
		selectedIndex = -1;
		this.selectedSound = uri;
		this.listener = callback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
               
    	// Make sure to stop the alarm when the user cancels the dialog
    	if(ringtone != null) {
    		// A ringtone started by a preview keeps playing after the dialog goes unless it is
    		// stopped here.
    		ringtone.stop();
    	}
    }
}
