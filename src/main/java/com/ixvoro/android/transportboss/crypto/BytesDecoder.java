package com.ixvoro.android.transportboss.crypto;

public class BytesDecoder {

    public static byte[] decodeToBytes(String str) throws Exception{
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
