package zennevik.talkingstopwatch;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import zennevik.stopwatchcore.LapAdapter;
import zennevik.stopwatchcore.Timing;

/**
 * A class for viewing an individual timing and its lap times.
 * <p>
 * The selected timing is held in a static variable in History.
 */
public class TimingDetail extends ListActivity {
    
	String logTag = "TalkingStopWatch";

    // The timing selected for viewing.
    Timing timingStore = null;
    
    TextView totalTimeView; 
    TextView titleView; 

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timing_detail);
        
        // History.selectedTiming must be set before this activity starts. Every step below
        // dereferences timingStore, so a null value makes onCreate throw.
        timingStore = History.selectedTiming;
        
        // initializes the view components and get references to them.
        
        totalTimeView = (TextView) findViewById(R.id.totalTime);
        titleView = (TextView) findViewById(R.id.title);
        Button emailButton = (Button) findViewById(R.id.email);
        Button deleteButton = (Button) findViewById(R.id.delete);
        
        setListAdapter(new LapAdapter(this, R.layout.lap_row, timingStore.getLaps()));
        
        totalTimeView.setText(timingStore.getTotalTime());
        titleView.setText(timingStore.getDescription());
        
        // The column headers are only made visible when the timing has at least one lap. With zero
        // laps their layout visibility is left as it is.
        if (timingStore.getLaps().size() > 0) {
            ((TextView) findViewById(R.id.lapTimeHeader)).setVisibility(View.VISIBLE);
	    ((TextView) findViewById(R.id.lapIdHeader)).setVisibility(View.VISIBLE);
	    ((TextView) findViewById(R.id.totalTimeHeader)).setVisibility(View.VISIBLE);
        }
        
        
        // Neither button acts on the timing here; each only sets a result code and finishes this
        // activity.
        emailButton.setOnClickListener(new EmailTimingListener(this));
        
        deleteButton.setOnClickListener(new DeleteTimingListener(this));
    }
}
