package zennevik.widgets;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CountdownTimePicker;
import android.widget.PickerValueListener;

import zennevik.talkingstopwatch.Ultrachron;
import zennevik.talkingstopwatch.resources.LayoutIds;
import zennevik.talkingstopwatch.resources.ViewIds;

public class CountdownTimePickerDialog extends DialogFragment
	implements	DialogInterface.OnClickListener, PickerValueListener 
{
	/**
	 * Set by setInitialTime and pushed into the picker both when the view is built and in onStart().
	 */
	int hours, minutes, seconds;
	CountdownTimePicker timePicker;
	TimeSetListener callback = null;
	private Button okButton;

	@Override	
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View v = inflater.inflate(LayoutIds.new_timing, null);
    	this.timePicker = (CountdownTimePicker) v.findViewById(ViewIds.countdownTimePicker);
    	    	    	
    	getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    	this.timePicker.setCurrentHour(hours);
    	this.timePicker.setCurrentMinute(minutes);
    	this.timePicker.setCurrentSecond(seconds);
        this.timePicker.setOnTimeChangedListener(this);
        
        okButton = (Button) v.findViewById(ViewIds.newTimingOk);      
        okButton.requestFocus();       
        okButton.setOnClickListener(new CountdownOkClickListener(this));
        Button cancelButton = (Button) v.findViewById(ViewIds.cancel);
        cancelButton.setOnClickListener(new CountdownCancelClickListener(this));
    	
    	return v;
	}

    public final void setInitialTime(TimeSetListener callback, long count) {
    	// Splits milliseconds into hours, minutes and seconds; the picker takes 0 to 99 hours. E.g.
    	// 5,025,000 ms is 5,025 s: 45 s, 23 min, 1 h. 90,000,000 ms gives 25 h.
    	this.seconds = (int) (count / 1000 % 60);
    	this.minutes = (int) (count / (1000 * 60) % 60);
    	this.hours = (int) (count / (1000 * 60 * 60));
        this.callback = callback;
    }
    
	@Override
	public final void onStart() {
		// Reapplies the stored time before super.onStart().
		this.timePicker.setCurrentHour(this.hours);
    	this.timePicker.setCurrentMinute(this.minutes);
    	this.timePicker.setCurrentSecond(this.seconds);
		
		super.onStart();
	}

	@Override
	public final void onStop() {
		super.onStop();
		// Drops the callback after super.onStop() and closes, since the timer views it would set are
		// rebuilt when the app comes back.
		this.callback = null;        
		dismissAllowingStateLoss();
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {		
		this.timePicker.clearFocus();
		
		this.callback.setCountdownTime(this.timePicker.hour, this.timePicker.minute, this.timePicker.second);
	}
}
