package zennevik.widgets;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;

import zennevik.talkingstopwatch.R;

/**
 * A generic, reusable volume preference that pops up a SeekBar dialog.
 */
public class VolumePreference extends SeekBarPreference implements
        PreferenceManager.OnActivityStopListener,
        SeekBar.OnSeekBarChangeListener,
        Runnable {
  private AudioManager audioManager;
  private ContentResolver resolver;
  /**
   * Created on the thread that builds the preference; volume changes are posted to it.
   */
  private Handler handler = new Handler();
  int streamType;
  private String title;
  
  private ContentObserver observer = new VolumeObserver(this, handler);

  /* Holds the volume when the dialog opened, so it can be restored if canceled. */
  private int savedVolume;

  /*
   * Holds the volume the user last chose, so when it changes, we can set the
   * preview volume.
   */
  private int pendingVolume;
  
  SeekBar seekBar;

  /* Volume test sample */
  private Ringtone ringtone;

  public VolumePreference(Context context, int streamType, String title) {
    super(context);

    this.streamType = streamType;
    this.title = title;
    
    resolver = context.getContentResolver();
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    // The percentage is appended straight after title, so title needs its own separator. For
    // example, "Alarm volume: " becomes "Alarm volume: 71%".
    setTitle(this.title + currentVolumePercent() + "%");
  }

  private int currentVolumePercent() {
      // Integer percent, multiplied first: volume 5 of max 7 gives 500/7 = 71.
      return 100 * audioManager.getStreamVolume(streamType) / audioManager.getStreamMaxVolume(streamType);
  }

  /**
   * Runs on dialog close and on activity stop, so it can run more than once.
   */
  private void releasePreview() {
    if (ringtone != null) ringtone.stop();
    if (observer != null) resolver.unregisterContentObserver(observer);
    
    seekBar = null;
  }

  @Override
  public void onActivityStop() {
    releasePreview();
  }

  @Override
  protected void onBindDialogView(View v) {
    super.onBindDialogView(v);

    SeekBar seekBar = (SeekBar) v.findViewById(R.id.seekbar);
    this.seekBar = seekBar;

    // The seek range equals the stream's step count, so progress is the volume index itself.
    seekBar.setMax(audioManager.getStreamMaxVolume(streamType));

    // Kept so a cancelled dialog can restore it.
    savedVolume = audioManager.getStreamVolume(streamType);
    seekBar.setProgress(savedVolume);
    seekBar.setOnSeekBarChangeListener(this);
    resolver.registerContentObserver(Settings.System.CONTENT_URI, true, observer);

    ringtone =  RingtoneManager.getRingtone(getContext(), Settings.System.DEFAULT_RINGTONE_URI);
  }

  @Override
  protected void onDialogClosed(boolean positiveResult) {
    super.onDialogClosed(positiveResult);

    // Cancel restores the starting volume. OK keeps whatever was applied while dragging. Flags 0
    // show no system volume UI.
    if (!positiveResult) audioManager.setStreamVolume(streamType, savedVolume, 0);
    
    setTitle(title + currentVolumePercent() + "%");
    
    releasePreview();
  }

  /**
   * Since the preference is persisted automatically by 
   * AudioManager.setStreamVolume(), the volume will already change 
   * once onStopTrackingTouch() is called.  In fact, by the time that 
   * gets called, the seekBar will already have the chosen value.
   * 
   * But we want the user to be able to cancel out of it, so we just 
   * have to remember the volume when we first popped up the dialog, 
   * and if the user cancels out, restore it to this value.
   * 
   */
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	// Only user drags count, so the setProgress call when the dialog opens is ignored. Removing
	// the pending callback before posting means rapid moves apply just the latest value once.
	if (fromUser) {
		pendingVolume = progress;
		handler.removeCallbacks(this);
		handler.post(this);
	}
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    if (ringtone != null) {
      ringtone.setStreamType(streamType);
      ringtone.play();
    }
  }

  @Override
  public void run() {
      audioManager.setStreamVolume(streamType, pendingVolume , 0);
  }
}
