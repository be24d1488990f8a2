/*
 * Static helpers for reports: millisecond duration constants, a phone number format check, lookups
 * of a value's position in a string-array resource, and a pass-through to ApiClient for encrypted
 * posts. Both lookup methods load the array from the given Resources on each call and search it
 * with equals.
 */
package app.report;

import android.content.res.Resources;
import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResourceArrays {
    /**
     * Milliseconds per day, hour, minute and second; nd is 86,400,000.
     */
    public static final long nd = 1000 * 60 * 60 * 24;
    public static final long nh = 1000 * 60 * 60;
    public static final long nm = 1000 * 60;
    public static final long ns = 1000;
    /**
     * Intervals of 30 s and 10 s, in milliseconds.
     */
    public static final long timerInterval = 1000 * 30;
    public static final long timerIntervalCheck = 1000 * 10;
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

    public static boolean isPhoneNumberValid(String phoneNumber) {
        //validate phone numbers of format "1234567890" or "(123) 456-7890"
        Pattern pattern = Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{4})$");

        Matcher matcher = pattern.matcher(phoneNumber);
        boolean matchFound1 = matcher.matches();

        //validate phone numbers of format "0212345678" or "(02) 1234-5678"
        Pattern pattern1 = Pattern.compile("^\\(?(\\d{2})\\)?[- ]?(\\d{4})[- ]?(\\d{4})$");
        Matcher matcher1 = pattern1.matcher(phoneNumber);
        // In each pattern the two parentheses are optional independently, and a single dash or
        // space may follow each of the first two groups.
        boolean matchFound2 = matcher1.matches();

        return matchFound1 || matchFound2;
    }

    /**
     * @param res     Resources
     * @param array   產生spinner內容的陣列
     * @param data    來源資料
     * @return 在array的索引值，找不到時為最後一項
     */
    public static int indexOrLast(Resources res, int array, String data) {
        int result = -1;
        String[] argData = res.getStringArray(array);
        List<String> original = new ArrayList<String>(Arrays.asList(argData));
        result = original.indexOf(data);
        // Data that is not found selects the last entry; an empty array yields -1.
        if (result == -1) {
            result = original.size() - 1;
        }
        return result;
    }
    public static int findIndex(Resources res, int array, String data) {
        String[] argData = res.getStringArray(array);
        List<String> original = new ArrayList<String>(Arrays.asList(argData));
        // Returns -1 when data is absent, unlike indexOrLast.
        return original.indexOf(data);
    }
    public static String postEncrypted(String url, List<Pair<String, String>> paramPairs) {
        return ApiClient.postEncrypted(url, paramPairs);
    }
}
