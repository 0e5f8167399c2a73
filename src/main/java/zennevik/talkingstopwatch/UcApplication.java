package zennevik.talkingstopwatch;

import android.app.Application;

/**
 * 
 * An Application class used to hold some global static variables
 * that can be accessed from many classes.
 *
 */
public abstract class UcApplication extends Application {
    public static Class  mainClass = null;
    
    private static Application instance;
    
    /**
     * Returns null until the application's onCreate has run.
     */
    public static Application  getInstance() {
        return instance;
    }        

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
    
}
