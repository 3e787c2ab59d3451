/*
 * Turns text into bytes for AesDecryptor; decoding errors propagate to the caller.
 */
package com.ixvoro.android.transportboss.crypto;

public class BytesDecoder {

    public static byte[] decodeToBytes(String str) throws Exception{
        return codec.common.binary.text.TextCodec.decode(str);
    }
}
