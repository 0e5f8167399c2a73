/*
 * Shows one timer card in the activity's list of timers, built on TimerView and also serving as
 * its popup-menu, page, ringtone and time-set listener. Every constructor calls initVibrator,
 * whose override inflates the card layout after the inherited setup, fills the inherited view
 * fields, and attaches listeners that are each built with this card. setStartedState names an
 * unnamed timing from its position in the activity's timer list. setColor takes its colours from
 * static fields on Ultrachron. onMenuItemClick removes the card, opens the time picker or opens
 * the alarm sound dialog. The context is cast to Ultrachron in several places, so the card needs
 * that activity as its context.
 */
package android.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.Ringtone;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import zennevik.stopwatchcore.TimerState;
import zennevik.talkingstopwatch.PageChangeListener;
import zennevik.talkingstopwatch.Ultrachron;
import zennevik.talkingstopwatch.resources.LayoutIds;
import zennevik.talkingstopwatch.resources.ViewIds;
import zennevik.widget.TimerDisplay;
import zennevik.widgets.AlarmPickerDialog;
import zennevik.widgets.MuteButton;
import zennevik.widgets.MyProgressBar;
import zennevik.widgets.RingtoneSelectionListener;
import zennevik.widgets.ResetButton;
import zennevik.widgets.StartStopButton;
import zennevik.widgets.TimeSetListener;

public class MultiTimerView extends TimerView implements PopupMenu.OnMenuItemClickListener, PageChangeListener, RingtoneSelectionListener, TimeSetListener {
    CardView cardView = null;
    ImageView menuImage = null;

    public MultiTimerView(Context context) {
        super(context);
        // The card's views are built inside the initVibrator override, so each constructor
        // inflates and wires the layout here.
        initVibrator(context);
    }

    public MultiTimerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initVibrator(context);
    }

    public MultiTimerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initVibrator(context);
    }

    @Override
    public void setDisplayForStopped() {
        // A stopped card hides the mute button and shows the start control in its stopped state.
        this.muteButton.setVisibility(View.INVISIBLE);
        this.startStopButton.setStateStopped();
    }

    @Override
    protected final void enableEditing() {
        // Editing starts from a reset timing; the alarm's silenced flag is also cleared so a later
        // alarm can sound again.
        this.timing.reset();
        this.timerDisplay.refreshDisplay();
        this.timerDisplay.setAlarmSilenced(false);
    }

    @Override
    protected final void initVibrator(Context context) {
        // The superclass setup runs before the layout is inflated and the fields below are filled.
        super.initVibrator(context);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.multitimer_view, this, true);
        this.cardView = (CardView) findViewById(ViewIds.card_view);
        this.spacer = findViewById(ViewIds.timerMain);
        this.timerDisplay = (TimerDisplay) findViewById(ViewIds.timerDisplay);
        this.resetButton = (ResetButton) findViewById(ViewIds.reset);
        // The reset label is set in code to a fixed English string.
        this.resetButton.setText("Reset");
        this.startStopButton = (StartStopButton) findViewById(ViewIds.startStop);
        this.muteButton = (MuteButton) findViewById(ViewIds.silenceAlarm);
        this.progressBar = (MyProgressBar) findViewById(ViewIds.graph);
        this.descriptionEdit = (MyEditText) findViewById(ViewIds.description);
        this.blinkText = (TextView) findViewById(ViewIds.txtOver);
        this.menuImage = (ImageView) findViewById(ViewIds.imgMenu);
        this.startStopButton.setOnClickListener(new MultiTimerToggleListener(this));
        this.resetButton.setOnClickListener(new MultiTimerResetListener(this));
        this.menuImage.setOnClickListener(new MultiTimerPopupListener(this));
        // The display is made clickable so that a tap opens the time edit dialog.
        this.timerDisplay.setClickable(true);
        this.timerDisplay.setOnClickListener(new MultiTimerEditDialogListener(this));
        this.muteButton.setOnClickListener(new MultiTimerMuteListener(this));
        this.descriptionEdit.setBackPressedListener(new MultiTimerEditTextListener(this));
        this.descriptionEdit.setOnEditorActionListener(new MultiTimerEditorActionListener(this));
        this.descriptionEdit.setOnFocusChangeListener(new MultiTimerFocusChangeListener(this));
    }

    @Override
    protected final void setStartedState() {
        this.muteButton.setVisibility(View.INVISIBLE);
        this.startStopButton.setStateStarted();
        // Give an unnamed timing a default name from its position in the list
        if (this.timing.getDescription() == null || this.timing.getDescription() == "") {
            // indexOf gives -1 when this timing is not in the list, and then no name is set; the
            // third timing in the list is named "Timing 3".
            int indexOf = ((Ultrachron) getContext()).getTimerFragment().timers.indexOf(this.timing);
            if (indexOf >= 0) {
                this.timing.description = "Timing " + (indexOf + 1);
                this.descriptionEdit.setText(this.timing.getDescription());
            }
        }
    }

    @Override
    public void setColor() {
        this.cardView.setCardBackgroundColor(Ultrachron.timerBackgroundColor);
        this.timerDisplay.setColor(Ultrachron.timerForegroundColor);
        this.descriptionEdit.setTextColor(Ultrachron.timerForegroundColor);
        // The hint uses the foreground colour at alpha 125 out of 255, about half opacity.
        this.descriptionEdit.setHintTextColor(Color.argb(125, Color.red(Ultrachron.timerForegroundColor), Color.green(Ultrachron.timerForegroundColor), Color.blue(Ultrachron.timerForegroundColor)));
        this.resetButton.setColor(Ultrachron.timerBackgroundColor, Ultrachron.timerMenuColor, Ultrachron.timerForegroundColor);
        this.startStopButton.setColor(Ultrachron.timerBackgroundColor, Ultrachron.timerMenuColor, Ultrachron.timerForegroundColor);
        // The progress bar's colour is set through its field.
        this.progressBar.normalColor = Ultrachron.timerForegroundColor;
        this.menuImage.setColorFilter(Ultrachron.timerForegroundColor);
    }

    @Override
    public final void onRingtoneSelected(Ringtone ringtone, String uri) {
        // The label stores the ringtone's uri, but a null ringtone replaces it with noSoundKey so
        // no sound is recorded as that key.
        this.timing.label = uri;
        this.timing.ringtone = ringtone;
        if (ringtone == null) {
            this.timing.label = AlarmPickerDialog.noSoundKey;
        }
    }

    @Override
    public final void onPageSelected(int font) {
        // Also sets the static TimeDisplay.fontStyle, so every display that reads that field is
        // affected, not just this card.
        TimeDisplay.fontStyle = font;
        // The card's own display is then switched to the chosen font.
        this.timerDisplay.setFont(font);
    }

    @Override
    public final void updateDisplay() {
        // Adds nothing to the superclass update.
        super.updateDisplay();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Removal and Set Time return true. The sound dialog and unrecognised items return false.
        if (itemId == ViewIds.menu_timer_remove) {
            ((Ultrachron) getContext()).getTimerFragment().removeTimerView(this);
            return true;
        } else if (itemId == ViewIds.menu_timer_set) {
            // The same as tapping the card's display: the picker, refused while the card runs.
            new MultiTimerEditDialogListener(this).onClick(this);
            return true;
        } else if (itemId != ViewIds.menu_timer_sound || this.timing.mode == TimerState.RUNNING) {
            return false;
        } else {
            AlarmPickerDialog alarmPicker = new AlarmPickerDialog();
            // The dialog starts with the timing's current label selected and is given this card, a
            // RingtoneSelectionListener, for the choice.
            alarmPicker.setSelectedSound(this.timing.label, this);
            // Shown through the activity's support fragment manager under a fixed tag.
            alarmPicker.show(((Ultrachron) getContext()).getSupportFragmentManager(), "fragment_alarmPicker");
            return false;
        }
    }
}
