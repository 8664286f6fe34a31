package solmenia.app.translatez.utils;

import java.text.DateFormat;
import java.util.Date;

/**
 * Formats a date as a medium date with a short time in the device's default locale.
 */
public class DateFormatter {

    public static String format(Date date) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
    }
}
