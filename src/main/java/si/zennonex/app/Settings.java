/*
 * Keeps process-wide formatting defaults, a Slovenian locale plus date and timestamp patterns,
 * behind static getters and setters, alongside two public token names.
 */
package si.zennonex.app;

import java.util.Locale;

public class Settings {

    /**
     * Fields are static and mutable, so a setter changes the value for every caller in the JVM.
     */
    private static Locale LOCALE = new Locale("sl", "si");
    
    private static String DATE_FORMAT = "dd.MM.yyyy";
    
    private static String DATE_FORMAT_NO_MARK = "ddMMyyyy";

    /**
     * Same day.month.year order as DATE_FORMAT, then 24-hour time and milliseconds.
     */
    private static String TIMESTAMP_FORMAT = "dd.MM.yyyy HH:mm:ss SSS";

    /**
     * Unlike the patterns, token names are public non-final fields assigned directly.
     */
    public static String SSO_TOKEN_NAME = "secure1";
    public static String APP_TOKEN_NAME = "secure2";
    
    public static String getDATE_FORMAT() {
        return DATE_FORMAT;
    }

    public static String getDATE_FORMAT_NO_MARK() {
        return DATE_FORMAT_NO_MARK;
    }

    public static Locale getLOCALE() {
        return LOCALE;
    }

    public static String getTIMESTAMP_FORMAT() {
        return TIMESTAMP_FORMAT;
    }

    public static void setDATE_FORMAT(String DATE_FORMAT) {
        Settings.DATE_FORMAT = DATE_FORMAT;
    }

    public static void setDATE_FORMAT_NO_MARK(String DATE_FORMAT_NO_MARK) {
        Settings.DATE_FORMAT_NO_MARK = DATE_FORMAT_NO_MARK;
    }

    public static void setLOCALE(Locale LOCALE) {
        Settings.LOCALE = LOCALE;
    }

    public static void setTIMESTAMP_FORMAT(String TIMESTAMP_FORMAT) {
        Settings.TIMESTAMP_FORMAT = TIMESTAMP_FORMAT;
    }

}
