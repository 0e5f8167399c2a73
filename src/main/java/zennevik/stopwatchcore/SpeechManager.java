/*
 * Turns an elapsed time in hundredths of a second into a sequence of spoken audio clips and plays
 * them one after another. The static wordIds table maps each number from 0 to 99 to a tens word
 * and a units or teen word. run() breaks timeToSay into hours, minutes, seconds and a fraction,
 * and fills fixed slots of clipIds with clip resource ids. playClips() starts one MediaPlayer and
 * prepares the next one. Each completion callback releases the finished player and moves the chain
 * forward until no clip is left or paused is set.
 */
package zennevik.stopwatchcore;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import zennevik.talkingstopwatch.resources.SpokenStrings;

public final class SpeechManager implements MediaPlayer.OnCompletionListener ,
        MediaPlayer.OnErrorListener, Runnable {

    String tag = "SpeechManager";

    public static boolean enabled = false;

    /**
     * Shared lookup table. Entry n holds {tens clip, units-or-teen clip}, and a slot is 0 when no
     * word is needed. It is rebuilt each time a SpeechManager is constructed.
     */
    static int[][] wordIds = new int[100][2];

    /**
     * Time to speak, in hundredths of a second. run() unboxes it, so it must be set before run()
     * is called.
     */
    Long timeToSay;
    /**
     * Checked in onCompletion. While it is true, finishing a clip does not start the next one.
     */
    boolean paused = false;
    /**
     * Whether the word for seconds is added after the number.
     */
    boolean sayUnits = true;
    /**
     * When true, the fraction is spoken as two digits. When false, only the tenths digit is
     * spoken.
     */
    public boolean sayHundredths = true;

    /**
     * Next slot of clipIds to load. It only moves forward, advanced by createNextPlayer.
     */
    int clipIndex = 0;
    /**
     * Slot layout: 1–3 hours, 4–6 minutes, 7–8 seconds, 9 point (or the seconds word), 10–11
     * fraction, 12 seconds word. Slots holding 0 or less are skipped during playback.
     */
    int [] clipIds = new int [14];

    Context context;
    MediaPlayer currentPlayer;
    MediaPlayer nextPlayer;

    public SpeechManager(Context context) {
        buildWordIds();
        this.context = context;
    }

    /**
     * Returns a prepared player for the next non-empty slot, or null when the slots are exhausted
     * or the player could not be created.
     */
    private MediaPlayer createNextPlayer() {
        MediaPlayer nextPlayer = null;

        //skip any entries that were empty
        while(clipIndex < clipIds.length && clipIds [clipIndex] <= 0) clipIndex++;

        if(clipIndex < clipIds.length) {
            // MediaPlayer.create returns null on failure. In that case clipIndex is not advanced,
            // so a later call retries the same slot.
            nextPlayer = MediaPlayer.create(context, clipIds[clipIndex]);
            if(nextPlayer != null) {
                // Registering this object for both callbacks is what lets onCompletion advance the
                // chain.
                nextPlayer.setOnCompletionListener(this);
                nextPlayer.setOnErrorListener(this);
                clipIndex++;
            }
        }

        return nextPlayer;
    }

    /**
     * Swaps the prepared player into currentPlayer (or creates one on the first call), starts it,
     * and prepares the following clip. Any exception is logged and not rethrown.
     */
    private void playClips()
    {
        try {
            if(nextPlayer == null)
            {
                currentPlayer = createNextPlayer();
                if(currentPlayer == null) return;
            }
            else currentPlayer = nextPlayer;

            // The current clip starts before the next one is prepared, so the next player is ready
            // by the time onCompletion fires.
            currentPlayer.start();
            nextPlayer = createNextPlayer();
        }
        catch(Exception e) {
            Log.e(tag,"Exception while in talk() " + e.getMessage());
            Log.e(tag,"Stack Trace " + Log.getStackTraceString(e));
        }
    }

    /**
     * Decomposes each i from 0 to 99 into tens and units. For example, 47 passes the >= 40 test,
     * giving word[0]=fourty with n reduced to 7, so word[1]=seven. For 15, word[0] stays 0 and
     * word[1]=fifteen. For 0, both slots stay 0.
     */
    private static void buildWordIds() {
        for (int i = 0; i < 100; i++)
        {
            long n = i;
            int[] word = new int[2];
            if(n < 100) {
                // Once a tens value is subtracted, n is below 10, so none of the following tens
                // tests can match as well.
                if(n >= 90) {
                    word [0] = SpokenStrings.ninety;
                    n -= 90;
                }
                if(n >= 80) {
                    word [0] = SpokenStrings.eighty;
                    n -= 80;
                }
                if(n >= 70) {
                    word [0] = SpokenStrings.seventy;
                    n -= 70;
                }
                if(n >= 60) {
                    word [0] = SpokenStrings.sixty;
                    n -= 60;
                }
                if(n >= 50) {
                    word [0] = SpokenStrings.fifty;
                    n -= 50;
                }
                if(n >= 40) {
                    word [0] = SpokenStrings.fourty;
                    n -= 40;
                }
                if(n >= 30) {
                    word [0] = SpokenStrings.thirty;
                    n -= 30;
                }
                if(n >= 20) {
                    word [0] = SpokenStrings.twenty;
                    n -= 20;
                }

                // At this point n is below 20, so values 10–19 get a single teen word and values
                // 1–9 get a units word.
                if( n >= 10)
                {
                    if ( n == 10 ) word[1] = SpokenStrings.ten;
                    else if (n == 11) word[1] = SpokenStrings.eleven;
                    else if (n == 12) word[1] = SpokenStrings.twelve;
                    else if (n == 13) word[1] = SpokenStrings.thirteen;
                    else if (n == 14) word[1] = SpokenStrings.fourteen;
                    else if (n == 15) word[1] = SpokenStrings.fifteen;
                    else if (n == 16) word[1] = SpokenStrings.sixteen;
                    else if (n == 17) word[1] = SpokenStrings.seventeen;
                    else if (n == 18) word[1] = SpokenStrings.eighteen;
                    else if (n == 19) word[1] = SpokenStrings.nineteen;
                }
                else
                {
                    if (n == 1) word[1] = SpokenStrings.one;
                    else if (n == 2) word[1] = SpokenStrings.two;
                    else if (n == 3) word[1] = SpokenStrings.three;
                    else if (n == 4) word[1] = SpokenStrings.four;
                    else if (n == 5) word[1] = SpokenStrings.five;
                    else if (n == 6) word[1] = SpokenStrings.six;
                    else if (n == 7) word[1] = SpokenStrings.seven;
                    else if (n == 8) word[1] = SpokenStrings.eight;
                    else if (n == 9) word[1] = SpokenStrings.nine;
                }
            }

            wordIds[i] = word;
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mp)
    {
        // The finished player is released before the next one starts, so at most two players exist
        // at once.
        mp.release();
        // A null nextPlayer means every remaining slot was empty or failed, so the chain ends
        // here.
        if(!paused && nextPlayer != null)
        {
            playClips();
        }
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra)
    {
        // Returning false makes MediaPlayer call onCompletion, so the failed player is still
        // released and playback continues.
        Log.d(tag,"Entering onError() Index=" + clipIndex + ")");
        return false;
    }

    @Override
    public final void run() {

        Long nC = timeToSay;
        Log.d(tag,"Entering sayTime(" + nC + ")");

        long hours = 0;
        long minuets = 0;
        long seconds = 0;
        long remainder;

        //convert hundredths of a second to hours/minutes/seconds
        if( nC >= 360000)
        {
            // 360000 hundredths make an hour, 6000 a minute and 100 a second. Example: 372545
            // gives 1 hour, then 12545 gives 2 minutes, then 545 gives 5 seconds, leaving 45.
            hours = nC/360000;
            nC = nC - (hours * 360000);
        }
        if( nC >= 6000)
        {
            minuets = nC/6000;
            nC = nC - (minuets * 6000);
        }
        if( nC >= 100)
        {
            seconds = nC/100;
            nC = nC - (seconds * 100);
        }

        //if we are only saying tenths, keep only the first digit on remainder/nC
        if(sayHundredths) remainder = nC;
        else remainder = nC/10;

        // wordIds only covers 0–99, so 100 hours or more produces no speech.
        if (hours <= 99 )
        {
            //these check if the element is needed and calculates it if it is
            if( hours > 0 )
            {
                // Hours and minutes each add their unit word. Seconds get theirs only through slot
                // 9 or slot 12.
                int[] hourWords = wordIds [(int)hours];
                clipIds [1] = hourWords[0];
                clipIds [2] = hourWords[1];
                clipIds [3] = SpokenStrings.hours;
            }
            if( minuets > 0 )
            {
                int[] minuetWords = wordIds [(int)minuets];
                clipIds [4] = minuetWords[0];
                clipIds [5] = minuetWords[1];
                clipIds [6] = SpokenStrings.minutes;
            }
            if( seconds > 0 )
            {
                int[] secondWords = wordIds [(int)seconds];
                clipIds [7] = secondWords[0];
                clipIds [8] = secondWords[1];
            }
            if (remainder > 0)
            {
                // With the example remainder of 45 and sayHundredths set, slots 9–11 say "point
                // four five". With tenths only, the remainder is 4 and only slot 11 gets a word,
                // because slot 10 stays 0.
                clipIds [9] = SpokenStrings.point;

                if(sayHundredths)
                {
                    //hundredths are read digit by digit: a remainder of 5 says "zero five", a remainder of 45 says "four five"
                    if (remainder < 10)
                    {
                        clipIds [10] = SpokenStrings.zero;
                        int[] remWords = wordIds [(int)remainder];
                        clipIds [11] = remWords[1];
                    }
                    else
                    {
                        int[] remWords = wordIds [(int)remainder/10];
                        clipIds [10] = remWords[1];

                        remWords = wordIds [(int)remainder%10];
                        clipIds [11] = remWords[1];
                    }
                }
                else
                {
                    int[] remWords = wordIds [(int)remainder];
                    clipIds [10] = remWords[0];
                    clipIds [11] = remWords[1];
                }

                // When a fraction is spoken, the seconds word goes after it, in slot 12.
                if(sayUnits) clipIds [12] = SpokenStrings.seconds;
            }
            else
            {
                // With no fraction, the seconds word takes slot 9, directly after the seconds
                // number.
                if (seconds > 0 && sayUnits) clipIds [9] = SpokenStrings.seconds;
            }

            playClips();
        }
    }
}
