package com.funo.org.apache.commons.codec.binary;

/**
 * Stand-in for the repackaged commons-codec Base64 that the app imports; it hands on to commons-codec.
 */
public class Base64 {

    public static byte[] decodeBase64(String base64String) {
        return org.apache.commons.codec.binary.Base64.decodeBase64(base64String);
    }

    public static String encodeBase64String(byte[] binaryData) {
        return org.apache.commons.codec.binary.Base64.encodeBase64String(binaryData);
    }
}
