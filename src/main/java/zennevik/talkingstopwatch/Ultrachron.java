/*
 * Hosts the stopwatch and the timer as two pages of a ViewPager and routes menu selections to
 * whichever page is showing. Each page's colors live in static fields that onCreate loads from
 * shared preferences, and applyPageColors applies them whenever the page changes or the activity
 * resumes. The selected page is read from preferences in onStart, shown in onResume and written
 * back in onStop, while a launch with the Timer extra forces page 1 once. The page listener and
 * speech engine are set up in onResume and released in onPause. Subclasses supply the about
 * dialog, the page reset and the multi-timer refresh.
 */
package zennevik.talkingstopwatch;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ShareActionProvider;
import android.widget.TitleBar;

import java.util.ArrayList;

import zennevik.stopwatchcore.ColorPickerFragment;
import zennevik.stopwatchcore.FontPickerFragment;
import zennevik.stopwatchcore.SpeechEngine;
import zennevik.stopwatchcore.StopwatchPreferences;
import zennevik.stopwatchcore.TimerPreferences;
import zennevik.stopwatchcore.ZoomOutPageTransformer;

/**
 * An activity that hosts both the stopwatch and the timer. Most of the work
 * is done by the child fragments and this is just a container.
 * <p>
 * The colors are restored from the shared preferences when the activity is
 * created, and the selected page is saved and restored when the activity is
 * stopped and started.
 */
public abstract class Ultrachron extends FragmentActivity
                         implements ViewPager.OnPageChangeListener,
                                    ShareActionProvider.OnShareTargetSelectedListener {
    /**
     * True between onStart and onStop of any Ultrachron instance; it is static so other classes
     * can read it.
     */
    public static boolean started = false;
    public static boolean optionsMenuOpen = false;
    
    // Item ids for the options menu.
    public static int firstOption = Menu.FIRST;
    /**
     * Option ids run consecutively from Menu.FIRST, so firstOption through fifthOption are
     * Menu.FIRST plus 0 to 4.
     */
    public static int secondOption = Menu.FIRST + 1;
    public static int thirdOption = Menu.FIRST + 2;
    public static int fourthOption = Menu.FIRST + 3;
    public static int fifthOption = Menu.FIRST + 4;
    
    // Stopwatch colors
    public static int stopwatchBackgroundColor = Color.BLACK;
    /**
     * These defaults hold until onCreate overwrites them from shared preferences; the menu color
     * keeps the foreground's RGB with a low alpha byte, which makes it a translucent tint.
     */
    public static int stopwatchForegroundColor = Color.parseColor("#FF00FFFF");
    public static int stopwatchMenuColor       = Color.parseColor("#2200FFFF");
    
    // Timer colors
    public static int timerBackgroundColor = Color.BLACK;
    /**
     * The timer defaults match the stopwatch ones and are also replaced from preferences in
     * onCreate.
     */
    public static int timerForegroundColor = Color.parseColor("#FF00FFFF");
    public static int timerMenuColor       = Color.parseColor("#2200FFFF");
    
    // The screen orientation preference.
    public static String screenOrientation; 
    
    // Time of the last user interaction, used to keep the timer's screen on.
    public static long lastInteractionTime = -1;
    
    // Holds the time that the app was started in silent mode.
    static long silentModeStartTime = 0;
    
    /**
     * Created in onCreate and told of data changes in onStart.
     */
    MainPagerAdapter pagerAdapter;
    
    /**
     * Checks whether the stopwatch or timer is selected and re-applies the
     * background, foreground and menu colors as needed.
     */
    private void applyPageColors() {
        // Page 0 is the stopwatch and any other page is the timer; each branch also recolors that
        // page's fragment and marks it as selected in the title bar.
        if ( selectedPage == 0 ) {
            setColors(stopwatchBackgroundColor, stopwatchMenuColor, stopwatchForegroundColor);
            getStopwatchFragment().setColor();
            titleBar.setStopwatchSelected();
        } else {
            setColors(timerBackgroundColor, timerMenuColor, timerForegroundColor);
            getTimerFragment().setColor();
            titleBar.setTimerSelected();
        }
    }
    
    /**
     * The pager holding the stopwatch and timer pages.
     */
    public ViewPager viewPager;
    
    /**
     * Assigned in onCreate after setContentView; setColors and the page handlers depend on it.
     */
    TitleBar titleBar;
    
    @Override
    protected final void onResumeFragments() {
        super.onResumeFragments();
        
    }
    /**
     * speechManager is created in onResume and set to null in onPause, so it exists only while the
     * activity is resumed.
     */
    public Vibrator  vibrator = null;
    public SpeechEngine speechManager = null;
    /**
     * Read from the package info in onCreate and compared there against a fixed threshold.
     */
    public static long firstInstallTime = 0;
    RelativeLayout mainLayout = null;
    /**
     * Set from the Timer launch extra, then used once by onResume, which clears it.
     */
    public boolean startedAsTimer = false;
    
    /**
     * 0 for the stopwatch page and 1 for the timer; saved in onStop and reloaded in onStart.
     */
    protected int selectedPage = 0;
    
    @Override
    public final void onPageSelected(int position) {   
        // The position is stored before recoloring because applyPageColors reads selectedPage.
        selectedPage = position;
        applyPageColors();
        
        if ( selectedPage == 0 ) {
            // Starts the title bar's spin animation for the page that was just selected.
            titleBar.stopwatchSpin.start();
        } else {            
            titleBar.timerSpin.start();            
        }
        // Rebuilds the options menu so it matches the page now showing.
        invalidateOptionsMenu();
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }
    
    @Override
    public final void onPageScrollStateChanged(int state) {
            }
  
    public static void doNothing() {
        return;
    }

    /**
     * Paints the main layout with the background color and passes all three colors to the title
     * bar, whose back color takes the time color.
     */
    public final void setColors(int bgColor, int menuColor, int timeColor) {
        mainLayout.setBackgroundColor(bgColor);
        titleBar.setColor(bgColor, menuColor, timeColor);
        titleBar.setBackColor(timeColor);        
    }
    
    
    /**
     * Maps the stored orientation choice: "1" locks portrait, "2" locks landscape and "0" follows
     * the sensor; any other value leaves the current request unchanged.
     */
    public final void applyOrientation(String optionChoice)
    {
        if (optionChoice.equals("1"))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else if (optionChoice.equals("2"))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);           
        }
        if (optionChoice.equals("0"))
        {
            // We have to explicitly tell it to use the device's sensor
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }
    

    /**
     * Handles the menu items of both pages by resource id and returns true when an id matched, or
     * false so the caller can fall back.
     */
    public final boolean handleMenuItem(MenuItem item) {
        // Handle item selection
        boolean result = true;

        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        
        int id = item.getItemId();
           
        if ( id == R.id.menu_color_stopwatch ) {
            
            // The picker's static fields receive the current colors before the dialog is shown:
            // the background goes into pendingColor, the menu color into defaultColor and the
            // foreground into selectedColor.
            ColorPickerFragment.pendingColor = stopwatchBackgroundColor;
            ColorPickerFragment.defaultColor = stopwatchMenuColor;
            ColorPickerFragment.selectedColor = stopwatchForegroundColor;
            
            ColorPickerFragment edit = new ColorPickerFragment();
            edit.setStyle(ColorPickerFragment.STYLE_NORMAL, R.style.Dialog);
           
            edit.show(fm, "fragment_edit_name");
        } else if ( id == R.id.menu_font_stopwatch ) {
            
            // Seeds the font picker with the stopwatch's current font before it is shown.
            FontPickerFragment.selectedFont = TalkingStopwatch.fontId;
            FontPickerFragment fragment = new FontPickerFragment();
            fragment.setStyle(FontPickerFragment.STYLE_NORMAL, R.style.Dialog);
            
            fragment.show(fm, "font_dialog");
        } else if ( id == R.id.menu_settings_stopwatch ) {
            startActivity(new Intent(getApplicationContext(), StopwatchPreferences.class));
        } else if ( id == R.id.menu_speech_stopwatch ) {
            TalkingStopwatch sw = getStopwatchFragment();
            sw.toggleSpeech(item);
        } else if ( id == R.id.menu_stayAwake_stopwatch ) {
            TalkingStopwatch sw = getStopwatchFragment();
            
            // Toggling flips the fragment's stayAwake flag and keeps the item's check and icon in
            // step; switching off clears keep-screen-on on keepAwakeView.
            if (sw.stayAwake) {
                sw.stayAwake = false;
                item.setIcon(R.drawable.btn_toggle_off);
                item.setChecked(false);
                sw.keepAwakeView.setKeepScreenOn(false);
            } else {
                sw.stayAwake = true;
                item.setChecked(true);
                item.setIcon(R.drawable.btn_toggle_on);                        
                sw.keepScreenOn();
            }
            
        } else if ( id == R.id.menu_multi_timer ) {
            // Has the hosting activity refresh the multi-timer, then clears the static multi-timer
            // flag and mirrors it in the item's check.
            NewTimerFragment timer = getTimerFragment();
                  
            timer.getActivity().getApplicationContext();
            
            ((Ultrachron) (timer.getActivity())).refreshMultiTimer();
            NewTimerFragment.multiTimerEnabled = false;
            item.setChecked(NewTimerFragment.multiTimerEnabled);
        } else if ( id == R.id.menu_speech_timer ) {
            NewTimerFragment timer = getTimerFragment();
            timer.toggleSpeech(item);
        } else if ( id == R.id.menu_stayAwake_timer ) {
            Fragment timer = getTimerFragment();
            
            // The timer flag is static; switching it on keeps the screen on only if an interaction
            // has been recorded since a launch intent last reset lastInteractionTime to -1.
            if (NewTimerFragment.stayAwake) {
                NewTimerFragment.stayAwake = false;
                item.setIcon(R.drawable.btn_toggle_off);
                item.setChecked(false);
                timer.getView().setKeepScreenOn(false);
            } else {
                NewTimerFragment.stayAwake = true;
                item.setChecked(true);
                item.setIcon(R.drawable.btn_toggle_on);                        
                if (lastInteractionTime > 0)
                {
                    timer.getView().setKeepScreenOn(true);        
                }
            }            
        } else if ( id == R.id.menu_color_timer ) {
            // Same color hand-off as for the stopwatch, using the timer's colors and a separate
            // fragment tag.
            ColorPickerFragment.pendingColor = timerBackgroundColor;
            ColorPickerFragment.selectedColor = timerForegroundColor;
            ColorPickerFragment.defaultColor = timerMenuColor;
            
            ColorPickerFragment edit = new ColorPickerFragment();
            edit.setStyle(ColorPickerFragment.STYLE_NORMAL, R.style.Dialog);
            
            edit.show(fm, "timer_color_fragment");
        } else if ( id == R.id.menu_font_timer ) {
            FontPickerFragment fragment = new FontPickerFragment();
            fragment.setStyle(FontPickerFragment.STYLE_NORMAL, R.style.Dialog);
            // Here the font is set after the picker is created, but still before it is shown.
            FontPickerFragment.selectedFont=NewTimerFragment.fontId;
            
            fragment.show(fm, "font_dialog");
        } else if ( id == R.id.menu_settings_timer ) {
            Intent goSettings = new Intent(getApplicationContext(), TimerPreferences.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses a TimerPreferences instance already in the task by
            // clearing the activities above it.
            goSettings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(goSettings);
        } else if ( id == R.id.menu_about ) {
            showAboutDialog();
        } else {
            // Unknown ids report false.
            result = false;
        }
        
        return result;
    }
    

    /**
     * Both fragment getters cast the pager's adapter to MainPagerAdapter and ask it for the
     * fragment.
     */
    public final TalkingStopwatch getStopwatchFragment() {
        
        return ((MainPagerAdapter)viewPager.getAdapter()).getStopwatchFragment();
    }
    
    public final void setPage(int pageNum) {
        viewPager.setCurrentItem(pageNum);
    }
    
    public final NewTimerFragment getTimerFragment() {
        return ((MainPagerAdapter)viewPager.getAdapter()).getTimerFragment();
    }
    
    /**
     * Forwards the given position to the fragment of the current page.
     * @param position
     */
    public final void dispatchPageEvent(int position)
    {
        // Only the fragment of the page currently showing receives the event.
        if (viewPager.getCurrentItem() == 0)
        {
            getStopwatchFragment().onPageSelected(position);    
        }
        else
        {
            getTimerFragment().onPageSelected(position);
        }
    }

    /**
     * Subclasses supply these; showAboutDialog is also called on first run from onStart and from
     * the about menu item.
     */
    public abstract void showAboutDialog();
    public abstract void resetPages();
    public abstract void refreshMultiTimer();
    
    static boolean firstRun = true;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
       
        
        // A lookup failure only prints the stack trace, so the static firstInstallTime keeps its
        // earlier value, which is 0 in a fresh process.
        try
        {
            firstInstallTime = getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        
        // Installs whose first install time is below this fixed value get TimerPreferences.countUp
        // switched on.
        if (firstInstallTime < 1464290524903L)
        {
            TimerPreferences.countUp = true;
        }
        
        // Cleared on every creation and set again only when the launch carries the silentMode
        // extra.
        silentModeStartTime = 0;
        
        boolean timerMode = false;
        
        if (getIntent().getExtras() != null)
        {
            timerMode = getIntent().getExtras().getBoolean("Timer", false );    
            if (getIntent().getExtras().getBoolean("silentMode", false ))
            {
                silentModeStartTime = System.currentTimeMillis();
            }
            // Any launch with extras resets lastInteractionTime to -1, so stay-awake waits for a
            // new user interaction before it keeps the timer screen on.
            lastInteractionTime = -1;
            
        }
       
        if (timerMode)
        {
            // A timer launch wakes the screen with a dim wake lock held for 1000 * 60 = 60000 ms,
            // one minute, after which the timeout releases it.
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_DIM_WAKE_LOCK, "UC_Main");            
            wakeLock.acquire(1000 * 60);            
        }
        
        super.onCreate(savedInstanceState);
        
        // The keyboard stays hidden, and the window may show over the lock screen and dismiss the
        // keyguard.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
               
        
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        
        startedAsTimer = timerMode;
       
        // Each color falls back to its current static value when no preference is stored.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        
        
        stopwatchForegroundColor = 
                settings.getInt("Stopwatch_ForegroundColor", stopwatchForegroundColor);
        
        stopwatchBackgroundColor = 
                settings.getInt("Stopwatch_BackgroundColor", stopwatchBackgroundColor);
        
        stopwatchMenuColor = 
                settings.getInt("Stopwatch_MenuColor", stopwatchMenuColor);
        
        timerForegroundColor = 
                settings.getInt("Timer_ForegroundColor", timerForegroundColor);
        
        timerBackgroundColor = 
                settings.getInt("Timer_BackgroundColor", timerBackgroundColor);
        
        timerMenuColor = 
                settings.getInt("Timer_MenuColor", timerMenuColor);
        
        setContentView(R.layout.activity_ultrachron);
        
        mainLayout = (RelativeLayout) findViewById(R.id.main);
        
        // The platform slide animations are loaded into static fields.
        slideInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left );
        slideOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right );
        
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        
        
        // The title bar starts with the stopwatch marked, and applyPageColors corrects this once
        // the real page is known.
        titleBar.setStopwatchSelected();
        viewPager = (ViewPager)findViewById(R.id.pager);
        
        viewPager.setAdapter(pagerAdapter);
        // Adds a 40-pixel margin between the two pages.
        viewPager.setPageMargin(40);
    } 
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
            
    /**
     * Intercept the volume up and down buttons so that they can start/stop and
     * reset the stopwatch while the stopwatch page is showing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        boolean result = false;
        // Volume keys are intercepted only on the stopwatch page.
        if (viewPager.getCurrentItem() == 0) {
            TalkingStopwatch stopwatch = getStopwatchFragment();
            
            // The volume keys act only when their preference is enabled.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && stopwatch.startStopPref) {               
                // Volume up toggles the start/stop button itself rather than calling startStop.
                stopwatch.startStopButton.toggle();
                result = true;
            } else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && stopwatch.lapResetPref) {
                stopwatch.reset();
                result = true;
            }           
            
        } 
        
        // Unhandled keys, including volume keys whose preference is off, go to the default
        // handling.
        if  (!result){
            result = super.onKeyDown(keyCode, event);
        }
        
        return result;
    }

    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // The selection is forwarded to the fragment of the page showing, and the superclass is
        // still called afterwards.
        if (viewPager.getCurrentItem() == 0) {
            getStopwatchFragment().onOptionsItemSelected(item);
        } else {
            getTimerFragment().onOptionsItemSelected(item);
        }        
        return super.onMenuItemSelected(featureId, item);
    }
    
    
    
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // Repeats onCreate's launch-extra handling for a reused activity, except that
        // silentModeStartTime is not cleared when the flag is absent.
        boolean timerMode = false;
        
        if (intent.getExtras() != null)
        {
            timerMode = intent.getExtras().getBoolean("Timer",false);
            if (intent.getExtras().getBoolean("silentMode", false ))
            {
                silentModeStartTime = System.currentTimeMillis();
            }
            lastInteractionTime = -1;
        }
       
        if (timerMode)
        {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_DIM_WAKE_LOCK, "UC_Main");            
            wakeLock.acquire(1000 * 60);            
        }
        // onResume, which follows a new intent, switches to the timer page when this is true.
        startedAsTimer = timerMode;        
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters this activity as a page change listener.
        viewPager.removeOnPageChangeListener(this);
        // The text-to-speech engine is shut down and the manager dropped; onResume builds a new
        // one.
        if (speechManager.tts != null)
        {
            speechManager.tts.shutdown();
        }
        
        speechManager = null;
    }
    
    @Override
    protected void onRestart() {        
        super.onRestart();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // A timer launch forces page 1 once and clears the flag, so later resumes use the saved
        // page.
        if (startedAsTimer)
        {                 
            selectedPage = 1;
            setPage(1);
            startedAsTimer = false;
            applyPageColors();
        }
        else
        {
            setPage(selectedPage);    
        }
        
        // Registers this activity as a page change listener.
        // Paired with the removal in onPause, so this activity is added once per resume.
        viewPager.addOnPageChangeListener(this);
        // A new speech engine is created on every resume, replacing the one released in onPause.
        speechManager = new SpeechEngine(this);        
        
        // And store the chosen orientation preference in the application-level
        // screenOrientation static variable.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to "0", the sensor option, when no choice is stored.
        screenOrientation = settings.getString("screenOrientation", "0");        
        applyOrientation(screenOrientation);
        
        // Colors are reapplied last, after the page has been set.
        applyPageColors();
    }
        
    /**
     * Called by the speech engine once it has reported. Prompts only when the engine has finished
     * initializing and is still not ready.
     */
    public final void promptForEnglishSpeech() {
        if (speechManager.initialized  && !speechManager.ready) {                
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("This app has the ability to speak, but the English text to speech language is not loaded on your device.")
                    .setTitle("English Text to Speech");
     
            // Open Settings goes to OpenSettingsListener and Close goes to DismissDialogListener,
            // and both receive this activity.
            builder.setPositiveButton("Open Settings", new OpenSettingsListener(this));
            builder.setNegativeButton("Close", new DismissDialogListener(this));
                  
            // Create the AlertDialog
            AlertDialog dialog = builder.create();            
            dialog.show();
        }        
    }
    
  
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        
    }
    
    @Override
    public boolean onShareTargetSelected(ShareActionProvider source, Intent intent)
    {
        return false;
    }
    
   
    
    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        screenOrientation = prefs.getString("screenOrientation", "0");
        
        // selectedPage is loaded here, before onResume shows that page.
        selectedPage = prefs.getInt("selectedPage", 0);
        
        // Notifies the pager that its data set changed.
        pagerAdapter.notifyDataSetChanged();      
        
        viewPager.invalidate();
        
        // Pages animate with ZoomOutPageTransformer and, because the first argument is true, are
        // drawn in reverse order.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
       
             
        // get version info
        // -100 is a sentinel meaning no version has been stored yet.
        int storedVersion = prefs.getInt("versionCode", -100);
        int versionCode = 0;
        
        try
        {
            // If the lookup fails, versionCode stays 0.
            versionCode = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Shouldn't happen
        }
        
        boolean shouldShowDialog=false;
        
        
        if (storedVersion == -100) // Ever installed before?
        {
            // No stored version means this is the first run.
            shouldShowDialog = true;
        }
        
        // The version is stored only on this first run, so later upgrades do not bring the about
        // dialog back; commit writes synchronously before the dialog opens.
        if (shouldShowDialog)
        {
            // Grab the editor
            SharedPreferences.Editor editor = prefs.edit();
            
            // Change the values
            editor.putInt("versionCode", versionCode );            
                        
            // Write them back to prefs
            editor.commit();
            
            showAboutDialog();            
        }             
    }
    
    @Override
    protected void onStop() {
        super.onStop();  
        // The selected page is saved synchronously on every stop so that onStart can restore it.
        started = false;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();
        
        editor.putInt("selectedPage", selectedPage);
               
        // Write them back to prefs
        editor.commit(); 
    }
    
    
    
    public void showOptionsMenu(View view)
    {        
        // Builds a popup for the page showing; checked states are set by item position, so they
        // assume the order of items in each menu resource.
        if (viewPager.getCurrentItem() == 0) {   
            PopupMenu popup = new PopupMenu(this, view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.stopwatch_menu, popup.getMenu());
            
            popup.setOnMenuItemClickListener(new PopupMenuItemListener(this));
            
            // Stopwatch items 0 and 1 mirror the speech and stay-awake flags.
            popup.getMenu().getItem(0).setChecked(TalkingStopwatch.speechEnabled);
            popup.getMenu().getItem(1).setChecked(TalkingStopwatch.stayAwake);
            
            popup.show();
        } else {
            PopupMenu popup = new PopupMenu(this, view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.timer_menu, popup.getMenu());
            
            popup.setOnMenuItemClickListener(new PopupMenuItemListener(this));
            
            // Timer items 0 to 2 mirror the multi-timer, speech and stay-awake flags.
            popup.getMenu().getItem(0).setChecked(NewTimerFragment.multiTimerEnabled);
            popup.getMenu().getItem(1).setChecked(NewTimerFragment.speechEnabled);
            popup.getMenu().getItem(2).setChecked(NewTimerFragment.stayAwake);
            
            popup.show();
        }
    }
    
    @Override
    public void onUserInteraction()
    {
        super.onUserInteraction();
        // Records the uptime of every interaction; a positive value is what lets the timer's
        // stay-awake setting keep the screen on.
        lastInteractionTime = SystemClock.uptimeMillis();
                
        Fragment timer = getTimerFragment();
        if (NewTimerFragment.stayAwake && lastInteractionTime >0)
        {
            timer.getView().setKeepScreenOn(true);                            
        }
    }

    /**
     * Loaded in onCreate; because they are static, the most recently created activity's animations
     * are shared.
     */
    static Animation slideInAnimation;
    static Animation slideOutAnimation;
}
