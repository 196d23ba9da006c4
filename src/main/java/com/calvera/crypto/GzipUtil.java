/*
 * Decompresses gzip data, from a whole array or a slice of one, into a new array by reading
 * 1024-byte chunks until end of stream.
 */
package com.calvera.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipUtil {
    public static byte[] gunzip(byte[] target) throws IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(target);
        // The GZIPInputStream constructor reads the gzip header, so input that is not gzip throws
        // IOException here, before the try.
        GZIPInputStream gis = new GZIPInputStream(bis);
        int len = 0;
        byte[] buf = new byte[1024];
        // Twice the input length is only a starting size; the output stream grows as needed.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(target.length * 2);

        try {
            while ((len = gis.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
        } finally {
            // The finally block closes the gzip stream even when a read throws; closing the
            // byte-array streams has no effect on their data.
            gis.close();
        }
        bis.close();
        baos.close();

        return baos.toByteArray();
    }

    public static byte[] gunzip(byte[] target, int offset, int length) throws IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(target, offset, length);
        GZIPInputStream gis = new GZIPInputStream(bis);
        int len = 0;
        byte[] buf = new byte[1024];
        // Sized from the whole array's length, not from the slice length.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(target.length * 2);

        try {
            while ((len = gis.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
        } finally {
            gis.close();
        }
        bis.close();
        baos.close();

        return baos.toByteArray();
    }
}
