package xes.javalib.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number formatting for tables and reports.
 */
public class Format {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    /**
     * Formats the value with exactly the given number of decimals, rounding half up, with a '.'
     * decimal point and no grouping, e.g. toString(12.345, 1) gives "12.3".
     */
    public static String toString(double value, int decimals) {
        StringBuffer pattern = new StringBuffer("0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        DecimalFormat df = new DecimalFormat(pattern.toString(), new DecimalFormatSymbols(Locale.US));
        df.setRoundingMode(java.math.RoundingMode.HALF_UP);
        return df.format(value);
    }
}
