/*
 * Encodes bytes as Base64 text, turning every group of three input bytes into four alphabet
 * characters.
 */
package com.app.utils;

/**
 * Base64 (RFC 4648, with padding, no line breaks) in plain Java.
 */
public class JavaBase64 {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /** Encodes len bytes of data from offset. */
    public static String encode(byte[] data, int offset, int len) {
        // Four characters for each started group of three bytes, so 5 bytes give 8 characters.
        StringBuilder sb = new StringBuilder((len + 2) / 3 * 4);
        int end = offset + len;
        for (int i = offset; i < end; i += 3) {
            // Masking with 0xff makes each byte unsigned, so the shifts index the 64-entry table
            // in range.
            int b0 = data[i] & 0xff;
            int b1 = i + 1 < end ? data[i + 1] & 0xff : 0;
            int b2 = i + 2 < end ? data[i + 2] & 0xff : 0;
            sb.append(ALPHABET[b0 >> 2]);
            sb.append(ALPHABET[((b0 & 0x03) << 4) | (b1 >> 4)]);
            // A short last group is padded: one leftover byte gives two characters and "==", two
            // give three characters and "=".
            sb.append(i + 1 < end ? ALPHABET[((b1 & 0x0f) << 2) | (b2 >> 6)] : '=');
            sb.append(i + 2 < end ? ALPHABET[b2 & 0x3f] : '=');
        }
        return sb.toString();
    }
}
