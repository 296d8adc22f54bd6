package sim.bb.tech.ssasxth.System;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the documents and the local tables hold them: "yyyy-MM-dd HH:mm:ss" for a moment
 * (created and game_datetime are in GMT), "yyyy-MM-dd" for a day (game_date, in the device's
 * time zone). Strings of one format order like the moments they stand for.
 */
public class TimeFormat {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";
    private static TimeFormat instance;

    private TimeFormat() {
    }

    /**
     * synchronized so that two threads can't each create an instance.
     */
    public static synchronized TimeFormat getInstance() {
        if (instance == null)
            instance = new TimeFormat();
        return instance;
    }

    /**
     * SimpleDateFormat keeps state while it works, so each call builds its own. Locale.US keeps
     * digits and month names the same on every device.
     */
    private SimpleDateFormat format(String pattern, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(timeZone);
        return format;
    }

    /** A moment in the given time zone; one that can't be read is an error of the caller's data. */
    private Date parse(String dateTime, TimeZone timeZone) {
        try {
            return format(DATE_TIME, timeZone).parse(dateTime);
        } catch (ParseException e) {
            throw new IllegalArgumentException(dateTime, e);
        }
    }

    /** Now, in the device's time zone. */
    public String dateTime() {
        // Device-local, so this does not order against the GMT strings of created.
        return format(DATE_TIME, TimeZone.getDefault()).format(new Date());
    }

    /** Now, in GMT: the cursor the feeds compare created and game_datetime with. */
    public String getCurrentGMT() {
        return format(DATE_TIME, TimeZone.getTimeZone("GMT")).format(new Date());
    }

    /** Today in the device's time zone. */
    public String date() {
        return adjustDate(0);
    }

    /** The day that is days away from today, in the device's time zone. */
    public String adjustDate(int days) {
        // Calendar.getInstance uses the device's zone. Adding 1 on the last day of a year gives
        // the first day of the next.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return format(DATE, TimeZone.getDefault()).format(calendar.getTime());
    }

    /** A GMT moment in the device's time zone, in the same format. */
    public String getCustomTimeZone(String gmtDateTime) {
        // At UTC+2, "... 10:00:00" in GMT becomes "... 12:00:00".
        return format(DATE_TIME, TimeZone.getDefault()).format(parse(gmtDateTime, TimeZone.getTimeZone("GMT")));
    }

    /** The time of day, "HH:mm", of a moment in the device's time zone. */
    public String getCustomTime(String dateTime) {
        // Reads dateTime as device-local, so pass it a result of getCustomTimeZone, not a GMT
        // string.
        return format("HH:mm", TimeZone.getDefault()).format(parse(dateTime, TimeZone.getDefault()));
    }

    /**
     * A GMT moment as the reader's day: today, yesterday or tomorrow in the chosen language,
     * otherwise the date, such as "12 Dec 2026".
     */
    public String getDayInWords(String gmtDateTime) {
        Date date = parse(gmtDateTime, TimeZone.getTimeZone("GMT"));
        // Days are compared in the device's zone: at UTC+2, 23:30 GMT already falls on the next
        // day.
        String day = format(DATE, TimeZone.getDefault()).format(date);
        if (day.equals(adjustDate(0)))
            return Config.today;
        if (day.equals(adjustDate(-1)))
            return Config.yesterday;
        if (day.equals(adjustDate(1)))
            return Config.tomorrow;
        // Locale.US gives English month names whatever language was chosen.
        return format("d MMM yyyy", TimeZone.getDefault()).format(date);
    }
}
