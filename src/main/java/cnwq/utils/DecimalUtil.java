/*
 * Formats amounts as grouped two-decimal strings or rounds them to two places, and parses grouped
 * number strings back to long or double, returning 0 when parsing fails.
 */
package cnwq.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;

public class DecimalUtil {

	public static String format(double num) {
		// The pattern prints 0.5 as ".50", so values below 1 get a leading "0" to give "0.50";
		// 1234.5 gives "1,234.50".
		return num == 0 ? "0.00"
				: num >= 1 ? new DecimalFormat("#,###.00").format(num)
						: "0"
								+ new DecimalFormat("#,###.00").format(num);
	}

	public static String format(long num) {
		return num == 0 ? "0.00" : new DecimalFormat("#,###.00").format(num);
	}

	public static BigDecimal format(BigDecimal b) {
		return b.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	public static long longValue(String amount){
		long longValue = 0;
		try {
			// Parsing "1,234.56" yields 1234.56, and longValue truncates that to 1234.
			longValue = new DecimalFormat().parse(amount).longValue();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return longValue;
	}

	public static double doubleValue(String amount){
		double longValue = 0;
		try {
			longValue = new DecimalFormat().parse(amount).doubleValue();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return longValue;
	}
}
