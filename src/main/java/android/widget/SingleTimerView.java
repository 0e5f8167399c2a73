/*
 * Builds one countdown timer's screen by inflating the timer layout into itself and filling the
 * child-view fields it inherits from TimerView. Each button and the digit display then get a
 * listener object that holds this view. The remaining methods keep those children in step with
 * outside changes: a chosen ringtone, a chosen font page, the shared colour settings, and a
 * StopwatchState loaded through setTiming, which refreshes the alarm button and the time-set
 * button before redrawing.
 */
package android.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.Ringtone;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import zennevik.stopwatchcore.StopwatchState;
import zennevik.stopwatchcore.TimeFormatter;
import zennevik.talkingstopwatch.PageChangeListener;
import zennevik.talkingstopwatch.Ultrachron;
import zennevik.talkingstopwatch.resources.LayoutIds;
import zennevik.talkingstopwatch.resources.ViewIds;
import zennevik.widget.TimerDisplay;
import zennevik.widgets.AlarmPickerDialog;
import zennevik.widgets.AlarmSoundButton;
import zennevik.widgets.MuteButton;
import zennevik.widgets.MyProgressBar;
import zennevik.widgets.RingtoneSelectionListener;
import zennevik.widgets.ResetButton;
import zennevik.widgets.SpeechButton;
import zennevik.widgets.StartStopButton;
import zennevik.widgets.TimeSetButton;
import zennevik.widgets.TimeSetListener;

public class SingleTimerView extends TimerView implements PageChangeListener, RingtoneSelectionListener, TimeSetListener {

	public SingleTimerView(Context context) {
		super(context);
		initVibrator(context);
	}
	
	public SingleTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initVibrator(context);
	}

	public SingleTimerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initVibrator(context);
	}
	
	
	/**
	 * Each constructor calls this after the TimerView constructor returns. After the superclass
	 * step it does the inflation and the view lookups. Every cast below needs the matching id in
	 * the timer layout; a wrong type fails at the cast, and a missing id fails at the first call
	 * on that field.
	 */
	@Override
	protected final void initVibrator(Context context) {
		super.initVibrator(context);

		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.timer_fragment, this, true);
						
		// set child views
		spacer = findViewById(ViewIds.timerMain);
		timerDisplay = (TimerDisplay) findViewById(ViewIds.timerDisplay);
		resetButton = (ResetButton) findViewById(ViewIds.reset);
		resetButton.setText("Reset");
		startStopButton = (StartStopButton) findViewById(ViewIds.startStop);
		speechButton = (SpeechButton) findViewById(ViewIds.voice);
		muteButton = (MuteButton) findViewById(ViewIds.silenceAlarm);
		progressBar = (MyProgressBar) findViewById(ViewIds.graph);
		descriptionEdit = (MyEditText) findViewById(ViewIds.description);
		alarmSoundButton = (AlarmSoundButton) findViewById(ViewIds.alarmSound);
		timeSetButton = (TimeSetButton) findViewById(ViewIds.countdownTime);
		blinkText = (TextView) findViewById(ViewIds.txtOver);

		descriptionEdit.setHint("Tap to enter description");
		
		// wire up click listeners
		startStopButton.setOnClickListener(new SingleTimerToggleListener(this));
		resetButton.setOnClickListener(new StopClickListener(this));
		speechButton.setOnClickListener(new SpeechButtonClickListener(this));
		alarmSoundButton.setOnClickListener(new ActivityActionClickListener(this));
		timeSetButton.setOnClickListener(new TimePickerClickListener(this));
		// The digits are made clickable and get their own TimePickerClickListener, so tapping the
		// time opens the same time-setting path as the time-set button.
		timerDisplay.setClickable(true);
		timerDisplay.setOnClickListener(new TimePickerClickListener(this));
		muteButton.setOnClickListener(new ResetClickListener(this));
		descriptionEdit.setBackPressedListener(new ClearFocusCallback(this));
		descriptionEdit.setOnEditorActionListener(new SingleTimerEditorListener(this));
		descriptionEdit.setOnFocusChangeListener(new DescriptionFocusListener(this));
	}
	
	
	/**
	 * Stores both the setting name and the ringtone on the current timing before updating the
	 * button, so the button title is read back from that timing.
	 */
	@Override
	public final void onRingtoneSelected(Ringtone ringtone, String settingName) {
		timing.label = settingName;
		timing.ringtone = ringtone;
		
		if(ringtone != null) {
			alarmSoundButton.setAlarm(timing.getRingtoneTitle(getContext()));
		} else {
			// this was set to "no alarm"
			timing.label = AlarmPickerDialog.noSoundKey;
			alarmSoundButton.setAlarm("No Alarm");
		}
	}
	
	
	/**
	 * The static fontStyle is written first. Any TimeDisplay that later calls setFont(fontStyle)
	 * while building its views, as StopwatchDisplay does, then uses the chosen page; only this
	 * timer's display is restyled right away.
	 */
	@Override
	public final void onPageSelected(int font) {
		TimeDisplay.fontStyle = font;
		timerDisplay.setFont(font);
	}

	
	@Override
	public final void updateDisplay() {
		super.updateDisplay();
	}
	
	
	
	@Override
	public void setColor() {
		int descriptionColor;

		timerDisplay.setColor(Ultrachron.timerForegroundColor);
		descriptionEdit.setTextColor(Ultrachron.timerForegroundColor);

		int r = Color.red(Ultrachron.timerForegroundColor);
		int b = Color.blue (Ultrachron.timerForegroundColor);
		int g = Color.green(Ultrachron.timerForegroundColor);

		// The hint reuses the foreground colour with alpha 125 of 255, about half opacity; a white
		// foreground 0xFFFFFFFF gives a hint of 0x7DFFFFFF.
		descriptionColor = Color.argb(125, r, g, b);
		descriptionEdit.setHintTextColor(descriptionColor);

		resetButton.setColor(Ultrachron.timerBackgroundColor, Ultrachron.timerMenuColor, Ultrachron.timerForegroundColor);
		startStopButton.setColor(Ultrachron.timerBackgroundColor, Ultrachron.timerMenuColor, Ultrachron.timerForegroundColor);
		alarmSoundButton.setColor(Ultrachron.timerBackgroundColor, Ultrachron.timerMenuColor, Ultrachron.timerForegroundColor);
		speechButton.setColor(Ultrachron.timerBackgroundColor, Ultrachron.timerMenuColor, Ultrachron.timerForegroundColor);
		timeSetButton.setColor(Ultrachron.timerBackgroundColor, Ultrachron.timerMenuColor, Ultrachron.timerForegroundColor);

		progressBar.normalColor = Ultrachron.timerForegroundColor;
	}
	
	
	@Override
	public void setTiming(StopwatchState state) {
		super.setTiming(state);
		
		// display the ringtone in the corresponding button
		if (state.ringtone != null) {
			alarmSoundButton.setAlarm(state.getRingtoneTitle(getContext()));
		} else {
			alarmSoundButton.setAlarm("No Alarm");
		}
		
		// set the time text on the timeSetButton
		String[] stringArray = TimeFormatter.splitTenths(Math.abs(state.timerWindow) / 10);
		String timeString = stringArray[0] + ":" + stringArray[1] + ":" + stringArray[2];
		timeSetButton.setTime(timeString);
		// Runs the superclass update only after both button texts are set from the new state.
		super.updateDisplay();
	}
	
}
