/*
 * Shows one saved timing chosen in History: its title, its total time in an LCD font, and its laps
 * in a list. The email and delete buttons get listeners that are handed this activity.
 * finishWithEmail and finishWithDelete close the screen and set a History result code.
 */
package zennevik.talkingstopwatchlite;

import android.app.ListActivity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import zennevik.stopwatchcore.LapListAdapter;
import zennevik.stopwatchcore.TimingSession;

public class TimingDetail extends ListActivity {
	
	TextView totalTimeView;
	TextView titleView;
	String logTag = "TalkingStopWatch";
	TimingSession timing = null;
	
	protected final void finishWithEmail()	{
		setResult(History.emailResultCode);
		finish();
		
	}
	
	protected final void finishWithDelete()	{
		setResult(History.viewResultCode);
		finish();
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(logTag, "Entering onCreate()");
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.timing_detail);
		
		// History.selectedTiming must be set before this activity starts, because its laps and
		// texts are read below.
		timing = History.selectedTiming;
		
		totalTimeView = (TextView)findViewById(R.id.totalTime);
		titleView =  (TextView)findViewById(R.id.title);

		Typeface lcdFont = Typeface.createFromAsset(totalTimeView.getContext().getAssets(), "fonts/LCD-N.TTF");
		totalTimeView.setTypeface(lcdFont);
		
		int ledColor = TalkingStopwatch.ledColor;
		int led_color;
		// If TalkingStopwatch.ledColor does not name a colour resource, getColor throws, and cyan
		// is used instead.
		try{
		led_color = getResources().getColor(ledColor);
		}catch (Exception e){
			led_color = getResources().getColor(R.color.cyan);
        }
		totalTimeView.setTextColor(led_color);
		
		Button emailBtn = (Button) findViewById(R.id.email);
		Button deleteBtn = (Button) findViewById(R.id.delete);
		
		setListAdapter(new LapListAdapter(this, timing.getLaps()));
		
		totalTimeView.setText(timing.getTotalTimeText());
		titleView.setText(timing.getTitle());
		// The lap column headers appear only when the timing has at least one lap.
		if (timing.getLaps().size() > 0)	{
			TextView lapTime = (TextView)findViewById(R.id.lapTimeHeader);
			lapTime.setVisibility(View.VISIBLE);
			TextView lapNumber = (TextView)findViewById(R.id.lapIdHeader);
			lapNumber.setVisibility(View.VISIBLE);
			TextView totalTime = (TextView)findViewById(R.id.totalTimeHeader);
			totalTime.setVisibility(View.VISIBLE);

	    }
		
		emailBtn.setOnClickListener(new EmailClickListener(this));
		deleteBtn.setOnClickListener(new DeleteClickListener(this));
		
	}
	
}
