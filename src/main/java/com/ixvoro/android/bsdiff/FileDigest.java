/*
 * Computes a file's MD5 digest and renders it as lowercase hex. fileMd5 builds on digestFile,
 * which streams the file through a 1 KB buffer so it is never read whole into memory.
 */
package com.ixvoro.android.bsdiff;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileDigest {

    public static byte[] digestFile(String fileName) throws Exception {
        InputStream fis = new FileInputStream(fileName);
        byte[] buffer = new byte[1024];
        MessageDigest digest = MessageDigest.getInstance("MD5");
        int numRead = 0;
        // read returns -1 at end of file, which ends the loop; a zero-length read adds nothing to
        // the digest.
        while (numRead != -1) {
            numRead = fis.read(buffer);
            if (numRead > 0)
                digest.update(buffer, 0, numRead);
        }
        fis.close();
        return digest.digest();
    }

    /**
     * 文件md5
     */
    public static String fileMd5(String fileName) throws Exception {
        byte[] digest = digestFile(fileName);
        String value = "";
        for (int i = 0; i < digest.length; i++) {
            // Adding 0x100 forces three hex digits so substring(1) keeps a zero-padded pair: byte
            // 0x0a gives 0x10a, "10a", then "0a".
            value += Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1);
        }
        return value;
    }

}
