package com.bumptech.glide.end4;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Reads lines through a byte buffer; a line ends at LF, and a CR directly before that LF is
 * dropped.
 */
class var1_2 implements Closeable {
    private final Charset b;
    private byte[] c;
    private int e;
    private final InputStream a;
    /**
     * c is the buffer, null once closed; d is the next unread index, e the end of valid bytes, or
     * -1 after input ended mid-line.
     */
    private int d;

    public var1_2(InputStream inputStream, Charset charset) {
        this(inputStream, 8192, charset);
    }

    /**
     * Refills the whole buffer from index 0; end of stream throws EOFException instead of
     * returning.
     */
    private void b() throws IOException {
        InputStream inputStream = this.a;
        byte[] buffer = this.c;
        int read = inputStream.read(buffer, 0, buffer.length);
        if (read != -1) {
            this.d = 0;
            this.e = read;
            return;
        }
        throw new EOFException();
    }

    /**
     * True once a refill for an unterminated line reached end of stream.
     */
    public boolean c() {
        return this.e == -1;
    }

    @Override
    public void close() throws IOException {
        // Locks the stream, as d() does, so closing cannot interleave with a read.
        synchronized (this.a) {
            if (this.c != null) {
                this.c = null;
                this.a.close();
            }
        }
    }

    public String d() throws IOException {
        synchronized (this.a) {
            if (this.c == null) {
                throw new IOException("LineReader is closed");
            }
            if (this.d >= this.e) {
                b();
            }
            for (int index = this.d; index != this.e; index++) {
                byte[] buffer = this.c;
                if (buffer[index] == 10) {
                    // a preceding carriage return is not part of the line
                    int lineEnd = index;
                    // index != d keeps the CR check inside the current line. Example: bytes
                    // "ab\r\n" give "ab".
                    if (index != this.d && buffer[index - 1] == 13) {
                        lineEnd = index - 1;
                    }
                    String line = new String(this.c, this.d, lineEnd - this.d, this.b.name());
                    this.d = index + 1;
                    return line;
                }
            }
            // A line that crosses the buffer end is collected here; the extra 80 bytes leave room
            // for its remainder.
            ByteArrayOutputStream out = new ByteArrayOutputStream((this.e - this.d) + 80) {
                @Override
                public String toString() {
                    int length = this.count;
                    if (length > 0) {
                        byte[] bytes = buf;
                        // The CR may have been copied before its LF arrived in a later fill, so it
                        // is stripped here.
                        if (bytes[length - 1] == 13) {
                            length--;
                        }
                    }
                    try {
                        return new String(this.buf, 0, length, var1_2.this.b.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };
            while (true) {
                byte[] buffer = this.c;
                int start = this.d;
                out.write(buffer, start, this.e - start);
                // Marks end of input in case b() throws, which c() then reports.
                this.e = -1;
                b();
                for (int index = this.d; index != this.e; index++) {
                    byte[] chunk = this.c;
                    if (chunk[index] == 10) {
                        int lineStart = this.d;
                        if (index != lineStart) {
                            out.write(chunk, lineStart, index - lineStart);
                        }
                        this.d = index + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    public var1_2(InputStream inputStream, int capacity, Charset charset) {
        if (inputStream == null || charset == null) {
            // throw null raises NullPointerException for a null stream or charset.
            throw null;
        } else if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        } else if (charset.equals(Charset.forName("US-ASCII"))) {
            this.a = inputStream;
            this.b = charset;
            this.c = new byte[capacity];
        } else {
            throw new IllegalArgumentException("Unsupported encoding");
        }
    }
}
