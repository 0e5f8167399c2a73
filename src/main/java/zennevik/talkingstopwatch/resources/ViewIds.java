/*
 * Holds int constants named after individual widgets and menu items. The values lie between
 * 2131492864 (main) and 2131493012 (menu_timer_remove) but are declared in neither numeric nor
 * alphabetical order, so finding a neighbouring number means scanning the whole list. Entries with
 * related names often hold adjacent values, and several names match constants in other classes of
 * this package that have different values.
 */
package zennevik.talkingstopwatch.resources;

public final class ViewIds {

    public static final int layout_root =  2131492867;
    public static final int txtAdd =   2131492972;
    /**
     * txtHours, txtColon1, txtMinutes, txtColon2, txtSeconds, txtColon3 and txtMillis occupy
     * 2131492957 to 2131492963 in that order, with lytTimeDigits one below at 2131492956, even
     * though they are declared far apart.
     */
    public static final int txtColon2 =    2131492960;
    public static final int imgStopwatch =  2131492987;
    public static final int ringtoneSP =   2131492946;
    public static final int totalTimeHeader =  2131492902;
    public static final int webview =  2131492906;
    public static final int viewDivider2 = 2131492886;
    /**
     * The menu_ entries form one unbroken run of 16 values, from 2131492997 (menu_settings) to
     * 2131493012. The stopwatch items take 2131492998 to 2131493002, menu_about sits at 2131493003
     * and the timer items follow it. None of these values matches a MenuIds value, since those all
     * lie near 2131427328.
     */
    public static final int menu_settings_stopwatch =  2131493002;
    public static final int timerLengthTV =    2131492934;
    public static final int btnEuro1 = 2131492899;
    public static final int menu_settings_timer =  2131493009;
    public static final int txtTimer = 2131492991;
    public static final int imgTabIcon =   2131492992;
    public static final int menu_timer_sound = 2131493011;
    public static final int txtDescription =   2131492951;
    /**
     * main holds the lowest value in the class, 2131492864; titleBar, pager and layout_root follow
     * at one, two and three above it.
     */
    public static final int main = 2131492864;
    public static final int doneBu =   2131492950;
    public static final int txtHistory =   2131492881;
    public static final int chkSpeech =    2131492878;
    public static final int totalTime = 2131492890;
    /**
     * desciption (2131492889), description (2131492915), descriptionTV (2131492948), descriptionET
     * (2131492949) and txtDescription (2131492951) are separate constants with separate values, so
     * each lookup must use the exact name.
     */
    public static final int desciption =   2131492889;
    public static final int viewDivider1 = 2131492882;
    public static final int clear =    2131492905;
    /**
     * btnAdd, imgAdd and txtAdd, then btnVoice, imgVoice and txtVoice, hold 2131492970 to
     * 2131492975 as two consecutive triples.
     */
    public static final int btnAdd =   2131492970;
    public static final int stopWatchDisplay = 2131492952;
    public static final int previewCB =    2131492945;
    public static final int btnHistory =   2131492879;
    /**
     * email is 2131492982 here and 2131361800 in Strings, so the class prefix decides which number
     * is used.
     */
    public static final int email =  2131492982;
    /**
     * minutesTV, hoursTV and secondsTV take 2131492935 to 2131492937, and minutesNP, hoursNP and
     * secondsNP take the next three, 2131492938 to 2131492940, so minutes come before hours in
     * both runs.
     */
    public static final int minutesTV =    2131492935;
    /**
     * hourLabel, hour, minuteLabel, minute, secondLabel and second run from 2131492964 to
     * 2131492969, with each label one below its value field.
     */
    public static final int second =   2131492969;
    public static final int menu_multi_timer = 2131493004;
    public static final int voice =  2131492979;
    public static final int menu_timer_set = 2131493010;
    /**
     * imgLogo at 2131492985 starts a run ending at txtTabLabel, 2131492993, in which tabStopwatch,
     * imgStopwatch and txtStopwatch, then tabTimer, imgTimer and txtTimer, take consecutive
     * triples.
     */
    public static final int tabStopwatch =  2131492986;
    public static final int startStop =    2131492917;
    public static final int menu_font_timer =  2131493008;
    public static final int btnLCD =   2131492900;
    public static final int titleBar =   2131492865;
    /**
     * menu_settings is 2131492997 here and 2131361802 in Strings.
     */
    public static final int menu_settings =    2131492997;
    public static final int cancel =   2131492925;
    public static final int graph =  2131492978;
    public static final int rule1 = 2131492941;
    public static final int secondLabel =  2131492968;
    public static final int buttonLayout =     2131492868;
    public static final int timepicker_input =     2131492928;
    public static final int txtShare = 2131492885;
    public static final int txtLabel2 =    2131492930;
    public static final int txtMillis =    2131492963;
    public static final int viewColor2 =   2131492874;
    public static final int txtColon1 =    2131492958;
    public static final int txtColon3 =    2131492962;
    public static final int preview =  2131492871;
    public static final int timerDisplay =     2131492916;
    public static final int increment =    2131492927;
    public static final int timerMain =    2131492912;
    public static final int menu_timer_remove =     2131493012;
    public static final int imgShare = 2131492884;
    public static final int txtMinutes =   2131492959;
    public static final int lytTimerLayout =    2131492923;
    public static final int newTimingOk =    2131492926;
    public static final int ringtoneTV =     2131492944;
    public static final int imgIcon =    2131492920;
    public static final int delete =    2131492983;
    public static final int menu_about =  2131493003;
    public static final int countdownTime =    2131492919;
    public static final int scrollMain =   2131492922;
    public static final int card_view =  2131492911;
    public static final int bottomBar =   2131492921;
    public static final int txtVoice =   2131492975;
    public static final int txtSeconds =      2131492961;
    public static final int txtSoundName =   2131492876;
    public static final int imgVoice =   2131492974;
    public static final int txtTime =  2131492888;
    public static final int alarmList =   2131492872;
    public static final int menu_speech_timer =    2131493005;
    public static final int txtHours =   2131492957;
    public static final int txtLabel =   2131492875;
    public static final int countdownTimePicker =     2131492924;
    public static final int imgMenu =    2131492913;
    public static final int menu_speech_stopwatch =   2131492998;
    public static final int imgHistory =   2131492880;
    public static final int viewColor1 =   2131492873;
    public static final int txtStopwatch =    2131492988;
    public static final int rule2 =  2131492947;
    public static final int silenceAlarm =   2131492918;
    public static final int txtOver =    2131492977;
    public static final int hoursTV =  2131492936;
    public static final int imgAdd =   2131492971;
    public static final int imgTimer =  2131492990;
    public static final int hoursNP =  2131492939;
    public static final int alarmPickerOk =  2131492870;
    public static final int minute =   2131492967;
    public static final int numLaps =    2131492984;
    public static final int vibrateCB =    2131492943;
    /**
     * alarmPickerCancel, at 2131492869, sits one below alarmPickerOk although it is declared after
     * it.
     */
    public static final int alarmPickerCancel = 2131492869;
    public static final int colorGrid =   2131492887;
    public static final int reset =    2131492914;
    public static final int alarmSound =   2131492980;
    public static final int seekbar =  2131492933;
    public static final int description =  2131492915;
    public static final int tabTimer =   2131492989;
    public static final int menu_color_timer =  2131493007;
    public static final int decrement =    2131492929;
    public static final int menu_stayAwake_stopwatch = 2131492999;
    /**
     * lapTimeHeader (2131492953) and lapIdHeader (2131492954) are separate from lapTime at
     * 2131492908 and lapDesciption at 2131492909.
     */
    public static final int lapTimeHeader =   2131492953;
    public static final int textEntry =  2131492955;
    public static final int btnClose = 2131492910;
    public static final int pager =    2131492866;
    public static final int minutesNP =  2131492938;
    public static final int btnShare = 2131492883;
    public static final int lapTime =   2131492908;
    public static final int menu_color_stopwatch = 2131493000;
    public static final int dateHeader =    2131492903;
    public static final int descriptionHeader =    2131492904;
    public static final int lapDesciption =    2131492909;
    public static final int descriptionET = 2131492949;
    public static final int btnThin1 = 2131492897;
    public static final int lapIdHeader =  2131492954;
    public static final int ringtoneName =    2131492931;
    public static final int descriptionTV =    2131492948;
    public static final int btnVoice = 2131492973;
    public static final int secondsNP = 2131492940;
    public static final int secondsTV =   2131492937;
    public static final int lytTime =  2131492976;
    public static final int title =    2131492981;
    public static final int lytButtons =  2131492896;
    public static final int widget28 = 2131492901;
    public static final int alarmTV =  2131492942;
    public static final int btnThin2 = 2131492898;
    /**
     * favoriteList through favoritesAddNew run from 2131492892 to 2131492895, with favoritesCancel
     * at 2131492894 between the two add entries.
     */
    public static final int favoriteList =  2131492892;
    public static final int favoritesAddCurrent =  2131492893;
    public static final int favoritesAddNew =  2131492895;
    public static final int favoritesCancel =  2131492894;
    public static final int hour =  2131492965;
    public static final int hourLabel =  2131492964;
    public static final int icon =  2131492932;
    public static final int imgLogo =  2131492985;
    public static final int lytMain =  2131492877;
    public static final int lytTimeDigits =  2131492956;
    public static final int menu_font_stopwatch =  2131493001;
    public static final int menu_stayAwake_timer =  2131493006;
    public static final int minuteLabel =  2131492966;
    public static final int okButton =  2131492907;
    /**
     * ringtone is 2131492891 here and 2130903059 in LayoutIds, and ringtoneName, ringtoneTV and
     * ringtoneSP are three more separate values.
     */
    public static final int ringtone =  2131492891;
    public static final int txtTabLabel =  2131492993;

}
