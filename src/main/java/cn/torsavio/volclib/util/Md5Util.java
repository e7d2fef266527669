/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters. It returns an empty string if
 * hashing fails.
 */
package cn.torsavio.volclib.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Util
{

	public static String md5(String txt)
	{

		String result = "";
		byte[] digest;
		try
		{
			MessageDigest md = MessageDigest.getInstance("md5");
			// getBytes uses the platform default charset. A null txt throws here, is caught, and
			// yields "".
			digest = md.digest(txt.getBytes());
		}
		catch (Exception e1)
		{
			return result;
		}

		if (digest != null)
		{
			BigInteger number = new BigInteger(1, digest);
			result = number.toString(16);
			// BigInteger drops leading zero nibbles. A digest starting with byte 0x0a prints as 31
			// chars, so one "0" is prepended to restore the 32-char length.
			int length = 32 - result.length();
			for (int i = 0; i < length; i++)
			{
				result = "0" + result;
			}
		}

		return result;

	}

}
