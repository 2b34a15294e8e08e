package com.app.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps as JPEG files (in Java, through Bitmap.compress).
 */
public class NativeUtil {

    /** The longest side a picture keeps when compressed for a post. */
    private static final int BBS_MAX_SIDE = 1280;

    /**
     * Writes bit as a JPEG of the given quality (0-100) to outPath. optimize asks for optimised
     * Huffman tables, which Bitmap.compress always chooses itself.
     */
    public static void compressBitmap(Bitmap bit, int quality, String outPath, boolean optimize) throws IOException {
        // Opening creates the file or empties an existing one.
        FileOutputStream out = new FileOutputStream(outPath);
        try {
            // compress reports failure by returning false, which becomes an IOException here. The
            // partly written file stays at outPath.
            if (!bit.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("JPEG compression failed: " + outPath);
            }
        } finally {
            out.close();
        }
    }

    /** As compressBitmap, first scaling a picture larger than BBS_MAX_SIDE down to it. */
    public static void BBscompressBitmap(Bitmap bit, int quality, String outPath, boolean optimize) throws IOException {
        int side = Math.max(bit.getWidth(), bit.getHeight());
        if (side <= BBS_MAX_SIDE) {
            compressBitmap(bit, quality, outPath, optimize);
            return;
        }
        // Both sides are scaled by the same factor, so 4000x3000 becomes 1280x960.
        Bitmap scaled = Bitmap.createScaledBitmap(bit, bit.getWidth() * BBS_MAX_SIDE / side,
                bit.getHeight() * BBS_MAX_SIDE / side, true);
        try {
            compressBitmap(scaled, quality, outPath, optimize);
        } finally {
            // The scaled copy exists only for writing, so its pixels are freed at once. The
            // caller's bitmap is left alone.
            scaled.recycle();
        }
    }
}
