/*
 * Reads lines from a byte stream through a fixed-size buffer. Lines are split on LF, a CR just
 * before the LF is dropped, and each line is decoded with the given charset, which the constructor
 * limits to US-ASCII. readLine returns a line straight from the buffer when an LF lies inside it.
 * Otherwise it copies the unread bytes into a growing byte stream and refills until an LF appears.
 * fillBuf throws EOFException at end of input, and readLine sets end to -1 before each refill
 * inside a pending line, so hasUnterminatedLine can report input that ended mid-line. readLine and
 * close both lock the stream object.
 */
package com.bumptech.glide.disklrucache;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

class StrictLineReader implements Closeable {
    private final Charset charset;
    private byte[] buf;
    private int end;
    private final InputStream in;
    /**
     * buf is the buffer, null once closed; pos is the next unread index, end the end of valid bytes,
     * or -1 after input ended mid-line.
     */
    private int pos;

    public StrictLineReader(InputStream inputStream, Charset charset) {
        // Uses a default buffer capacity of 8192 bytes.
        this(inputStream, 8192, charset);
    }

    /**
     * Fills from index 0 up to the buffer length and resets pos and end to the bytes read. On -1
     * from the stream it throws EOFException and leaves pos and end as they were.
     */
    private void fillBuf() throws IOException {
        InputStream inputStream = this.in;
        byte[] buffer = this.buf;
        int read = inputStream.read(buffer, 0, buffer.length);
        if (read != -1) {
            this.pos = 0;
            this.end = read;
            return;
        }
        throw new EOFException();
    }

    public boolean hasUnterminatedLine() {
        // Becomes true only when a refill inside readLine's slow path hits end of input.
        return this.end == -1;
    }

    @Override
    public void close() throws IOException {
        // Locks the stream, as readLine() does, so closing cannot interleave with a read.
        synchronized (this.in) {
            // A null buffer marks the reader closed, so a second close neither closes the stream
            // again nor throws.
            if (this.buf != null) {
                this.buf = null;
                this.in.close();
            }
        }
    }

    public String readLine() throws IOException {
        synchronized (this.in) {
            if (this.buf == null) {
                throw new IOException("LineReader is closed");
            }
            // When every buffered byte is consumed, the buffer is refilled; at end of input the
            // EOFException reaches the caller.
            if (this.pos >= this.end) {
                fillBuf();
            }
            for (int index = this.pos; index != this.end; index++) {
                byte[] buffer = this.buf;
                if (buffer[index] == 10) {
                    // a preceding carriage return is not part of the line
                    int lineEnd = index;
                    // index != pos keeps the CR check inside the current line. Example: bytes
                    // "ab\r\n" give "ab".
                    if (index != this.pos && buffer[index - 1] == 13) {
                        lineEnd = index - 1;
                    }
                    // Decodes bytes from pos up to, but not including, the LF or the CR before it;
                    // pos then moves past the LF so the rest of the buffer is kept for the next
                    // call.
                    String line = new String(this.buf, this.pos, lineEnd - this.pos, this.charset.name());
                    this.pos = index + 1;
                    return line;
                }
            }
            // No LF was found in the buffer. The capacity is the remaining bytes plus 80. toString
            // drops a trailing CR because a CR can end one chunk while its LF starts the next.
            // Example: the buffer ends "ab\r" and the next chunk starts "\n", so the stream holds
            // "ab\r" and the line is "ab".
            ByteArrayOutputStream out = new ByteArrayOutputStream((this.end - this.pos) + 80) {
                @Override
                public String toString() {
                    int length = this.count;
                    if (length > 0) {
                        byte[] bytes = buf;
                        if (bytes[length - 1] == 13) {
                            length--;
                        }
                    }
                    try {
                        return new String(this.buf, 0, length, StrictLineReader.this.charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };
            while (true) {
                byte[] buffer = this.buf;
                int start = this.pos;
                out.write(buffer, start, this.end - start);
                // Marks end of input in case fillBuf() throws, which hasUnterminatedLine() then reports.
                this.end = -1;
                fillBuf();
                for (int index = this.pos; index != this.end; index++) {
                    byte[] chunk = this.buf;
                    if (chunk[index] == 10) {
                        int lineStart = this.pos;
                        // An LF at the very start of a new chunk adds no further bytes.
                        if (index != lineStart) {
                            out.write(chunk, lineStart, index - lineStart);
                        }
                        this.pos = index + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    public StrictLineReader(InputStream inputStream, int capacity, Charset charset) {
        if (inputStream == null || charset == null) {
            // Throwing null raises a NullPointerException for a null stream or charset.
            throw null;
        } else if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        } else if (charset.equals(Charset.forName("US-ASCII"))) {
            this.in = inputStream;
            this.charset = charset;
            this.buf = new byte[capacity];
        } else {
            throw new IllegalArgumentException("Unsupported encoding");
        }
    }
}
