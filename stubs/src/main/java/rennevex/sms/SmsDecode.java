package rennevex.sms;

import java.io.IOException;

/**
 * Stand-in for the maker's SmsDecode, which holds the premium-SMS service number and message text
 * of 002's level purchase. Those values are not in this repository and are not invented here: it
 * hands out no number and no text, so the purchase is refused.
 */
public class SmsDecode {

	public static String getNummerMobile(int index) throws IOException {
		return "";
	}

	public static String getStringSms(int index) throws IOException {
		return "";
	}
}
