package com.ixvoro.android.bsdiff;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Applies a bsdiff 4 patch ("BSDIFF40"), in Java: a 32-byte header (magic, compressed lengths of
 * the control and diff blocks, size of the new file), then the bzip2-compressed control, diff and
 * extra blocks.
 */
public class BsDiffJNI {

    /** Patched and written. */
    public static final int OK = 0;
    /** The patch is not a valid bsdiff 4 patch for this old file. */
    public static final int CORRUPT_PATCH = 1;
    /** A file could not be read or written. */
    public static final int IO_ERROR = 2;

    private static final String MAGIC = "BSDIFF40";
    private static final int HEADER_SIZE = 32;

    /**
     * Builds newFile from oldFile and patchFile. Returns 0 on success, otherwise CORRUPT_PATCH or
     * IO_ERROR; on failure a partly written newFile is deleted.
     */
    public int bspatch(String oldFile, String newFile, String patchFile) {
        byte[] oldData;
        byte[] patch;
        try {
            oldData = readFile(new File(oldFile));
            patch = readFile(new File(patchFile));
        } catch (IOException e) {
            return IO_ERROR;
        }

        byte[] newData;
        try {
            newData = applyPatch(oldData, patch);
        } catch (IOException e) {
            // Short or malformed blocks, bad bzip2 data or out-of-range control values.
            return CORRUPT_PATCH;
        }
        if (newData == null) {
            return CORRUPT_PATCH;
        }

        File out = new File(newFile);
        try (OutputStream os = new FileOutputStream(out)) {
            os.write(newData);
        } catch (IOException e) {
            out.delete();
            return IO_ERROR;
        }
        return OK;
    }

    /**
     * Returns the new file's bytes, or null if the header is not a bsdiff 4 header.
     */
    static byte[] applyPatch(byte[] oldData, byte[] patch) throws IOException {
        if (patch.length < HEADER_SIZE) {
            return null;
        }
        for (int i = 0; i < MAGIC.length(); i++) {
            if (patch[i] != MAGIC.charAt(i)) {
                return null;
            }
        }
        long ctrlLen = offtin(patch, 8);
        long diffLen = offtin(patch, 16);
        long newSize = offtin(patch, 24);
        if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || newSize > Integer.MAX_VALUE
                || HEADER_SIZE + ctrlLen + diffLen > patch.length) {
            return null;
        }

        int ctrlStart = HEADER_SIZE;
        int diffStart = (int) (ctrlStart + ctrlLen);
        int extraStart = (int) (diffStart + diffLen);

        byte[] newData = new byte[(int) newSize];
        try (DataInputStream ctrl = blockStream(patch, ctrlStart, (int) ctrlLen);
             DataInputStream diff = blockStream(patch, diffStart, (int) diffLen);
             DataInputStream extra = blockStream(patch, extraStart, patch.length - extraStart)) {

            byte[] buf = new byte[8];
            long oldPos = 0;
            int newPos = 0;
            while (newPos < newSize) {
                // Each control triple: bytes to add from the diff block, bytes to copy from the
                // extra block, and how far to move in the old file afterwards.
                ctrl.readFully(buf);
                long addLen = offtin(buf, 0);
                ctrl.readFully(buf);
                long copyLen = offtin(buf, 0);
                ctrl.readFully(buf);
                long seek = offtin(buf, 0);

                if (addLen < 0 || newPos + addLen > newSize) {
                    throw new IOException("diff length out of range");
                }
                diff.readFully(newData, newPos, (int) addLen);
                for (int i = 0; i < addLen; i++) {
                    long o = oldPos + i;
                    if (o >= 0 && o < oldData.length) {
                        newData[newPos + i] += oldData[(int) o];
                    }
                }
                newPos += (int) addLen;
                oldPos += addLen;

                if (copyLen < 0 || newPos + copyLen > newSize) {
                    throw new IOException("extra length out of range");
                }
                extra.readFully(newData, newPos, (int) copyLen);
                newPos += (int) copyLen;
                oldPos += seek;
            }
        } catch (EOFException e) {
            throw new IOException("patch block ends early", e);
        }
        return newData;
    }

    private static DataInputStream blockStream(byte[] patch, int start, int length) throws IOException {
        InputStream raw = new ByteArrayInputStream(patch, start, length);
        return new DataInputStream(new BZip2CompressorInputStream(raw));
    }

    /**
     * An 8-byte little-endian magnitude whose top bit is the sign.
     */
    static long offtin(byte[] buf, int offset) {
        long y = buf[offset + 7] & 0x7F;
        for (int i = 6; i >= 0; i--) {
            y = (y << 8) | (buf[offset + i] & 0xFF);
        }
        if ((buf[offset + 7] & 0x80) != 0) {
            y = -y;
        }
        return y;
    }

    private static byte[] readFile(File file) throws IOException {
        long length = file.length();
        if (length > Integer.MAX_VALUE) {
            throw new IOException("file too large: " + file);
        }
        byte[] data = new byte[(int) length];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        }
        return data;
    }
}
