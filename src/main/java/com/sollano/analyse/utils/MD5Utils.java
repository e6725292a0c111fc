/*
 * Computes MD5 digests of text and renders them as lowercase hexadecimal, two characters per byte,
 * so a 16-byte digest becomes a 32-character string.
 */
package com.sollano.analyse.utils;

import java.security.MessageDigest;

public class MD5Utils {

    private static final String[] hexDigIts = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * Joins the parts with no separator before hashing as UTF-8, so ("ab","c") and ("a","bc") give
     * the same result.
     */
    public static String sign(String... str) {
        StringBuilder sBuilder = new StringBuilder();
        for (String s : str) {
            sBuilder.append(s);
        }
        String results = sBuilder.toString();
        return MD5Encode(results,"utf-8");
    }

    public static String MD5Encode(String origin, String charsetname) {
        String resultString = null;
        try {
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null or empty charset name uses the platform default encoding; any exception is
            // swallowed and the value held so far is returned: null for a null origin, the
            // unhashed text for an unknown charset.
            if (charsetname == null || "".equals(charsetname)) {
                resultString = byteArrayToHexString(md.digest(resultString.getBytes()));
            } else {
                resultString = byteArrayToHexString(md.digest(resultString.getBytes(charsetname)));
            }
        } catch (Exception exception) {
        }
        return resultString;
    }

    public static String byteArrayToHexString(byte[] bByteArray) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < bByteArray.length; i++) {
            resultSb.append(byteToHexString(bByteArray[i]));
        }
        return resultSb.toString();
    }

    public static String byteToHexString(byte bByte) {
        int iRet = bByte;
        // Bytes are signed, so -1 becomes 255, which splits into 15 and 15 and prints "ff"; 10
        // prints "0a".
        if (iRet < 0) {
            iRet += 256;
        }
        int iD1 = iRet / 16;
        int iD2 = iRet % 16;
        return hexDigIts[iD1] + hexDigIts[iD2];
    }

}
