package unnamed;

import com.rennovel.mygame.game.MyMidlet;

final public class LicenseCheck {
	
	private static MyMidlet midlet; 
	
	// Decodes values provided in the argument
		public static int decodeValue(String encodedValue) {
			
			// all values are encoded with ASCII char 'A' = 0;
			String code = "";

			// Determine SIGN
			if ( encodedValue.charAt(0) == 90) {
				code += "+";	// +ve number
			}
			else {
				code += "-";	// -ve number
			}
			
			// extract actual value & checksum.
			for (int i=1; i<encodedValue.length(); i++) {
				int val = encodedValue.charAt(i) - 65;
				code += String.valueOf(val);
			}
			
			
			// checksum => last two characters
			int sign = 1, checksum;
			
			
			if (code.charAt(0) == '-') {
				sign = -1;
			}
			
			
			// extract integer checksum.
			checksum = Integer.valueOf(code.substring(code.length()-2, code.length())).intValue();
			
			if ( checksum == digitSum(Integer.valueOf(code.substring(1, code.length()-2)).intValue()) ) {
				// correct data, reverse the value.
				code = reverse(code.substring(1, code.length()-2));
			}
			else {
				// wrong data
				midlet.notifyDestroyed();
			}
			return (sign * Integer.valueOf(code).intValue());
		}
		
		
		// Reverses the argument
		private static String reverse(String s) {
			String rev = "";
			for (int i=s.length()-1; i>=0; i--) {
				rev += s.charAt(i) ;
			}
			
			return rev;
		}
		
		
		// get digit sum of the argument
		private static int digitSum(int value) {
			int sum = 0;
			
			// Zero or negative values give a sum of 0.
			while (value > 0) {
				sum += (value % 10);
				value /= 10;
			}
			
			return sum;
		}
		
		
	public static void setMidlet(MyMidlet igp) {
		midlet = igp;
	}
	
	
	// Decodes the string provided in the argument
	public static String decodeString(String imeiImsi) {
		// each string charater is shifted +3 values. To decode we only
		// required -3 from actual value
		
		String encodedString = "";
		int chksum = 0;
		
		// Decode actual string
		for (int i=0; i<imeiImsi.length()-4; i++) {
				char value = (char) (imeiImsi.charAt(i) - 3);
				encodedString += value;
				chksum += (char) (imeiImsi.charAt(i) - 3); 
		}
		
		//	compare checksum with the value encoded in the last 4 characters.
		if ( chksum != parseChecksum(imeiImsi) ) {
			//	wrong data
			midlet.notifyDestroyed();
		}
		
		return encodedString;
	}
	
	
	// Extracts checksum value from the string.
	private static int parseChecksum(String encodedStr) {

		// last four characters contain the checksum for the encoded string
		String chksumStr = "";
		int checksum = 0;
		
		// extract the last four charactes
		for (int i=encodedStr.length()-4; i<encodedStr.length(); i++) {
			char c = (char) encodedStr.charAt(i);
			chksumStr += c;
		}

		// extract checksum value from the characters extracted above.
		for (int i=0; i<chksumStr.length(); i++) {
			// Example: "ABCD" reads as 0,1,2,3, giving 123.
			checksum = checksum * 10 + (chksumStr.charAt(i) - 65); 
		}		
		
		return checksum;
	}
}
