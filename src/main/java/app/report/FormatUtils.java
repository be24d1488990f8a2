package app.report;

import java.util.Locale;

/**
 * Shows the app's timestamps (yyyyMMddHHmmss) as date, time or both, and a decimal degree as
 * degrees, minutes and seconds. Text of another shape is shown as it is.
 */
public class FormatUtils {

    /** "20240915180509" -> "2024/09/15". */
    public static String formatDate(String timestamp) {
        if (timestamp == null || timestamp.length() < 8) {
            return timestamp;
        }
        return timestamp.substring(0, 4) + "/" + timestamp.substring(4, 6) + "/" + timestamp.substring(6, 8);
    }

    /** "20240915180509" -> "18:05:09". */
    public static String formatTime(String timestamp) {
        if (timestamp == null || timestamp.length() < 14) {
            return timestamp;
        }
        return timestamp.substring(8, 10) + ":" + timestamp.substring(10, 12) + ":" + timestamp.substring(12, 14);
    }

    /** "20240915180509" -> "2024/09/15 18:05:09". */
    public static String formatDateTime(String timestamp) {
        if (timestamp == null || timestamp.length() < 14) {
            return timestamp;
        }
        return formatDate(timestamp) + " " + formatTime(timestamp);
    }

    /** "121.5042" -> "121°30'15.12\"" (a negative degree keeps its sign). */
    public static String formatDms(String degrees) {
        double value;
        try {
            value = Double.parseDouble(degrees);
        } catch (NumberFormatException | NullPointerException e) {
            return degrees;
        }
        String sign = value < 0 ? "-" : "";
        double abs = Math.abs(value);
        int d = (int) abs;
        double minutes = (abs - d) * 60;
        int m = (int) minutes;
        double s = (minutes - m) * 60;
        if (Math.round(s * 100) >= 6000) {
            s = 0;
            m++;
        }
        if (m == 60) {
            m = 0;
            d++;
        }
        return sign + d + "°" + m + "'" + String.format(Locale.US, "%.2f", s) + "\"";
    }
}
