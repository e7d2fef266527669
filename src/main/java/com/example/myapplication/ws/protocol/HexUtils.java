/*
 * Writes each byte as two hex digits in the chosen case; a null array yields an empty string.
 */
package com.example.myapplication.ws.protocol;

/**
 * Hex dump of packet bytes for the log.
 */
public class HexUtils {

    public static String toHexString(byte[] data, boolean upperCase) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // A negative byte prints as unsigned, so -1 gives ff.
            sb.append(String.format(upperCase ? "%02X" : "%02x", b));
        }
        return sb.toString();
    }
}
