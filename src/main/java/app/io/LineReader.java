package app.io;

import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public final class LineReader implements Closeable {

    /**
     * The {@code InputStream} being read.
     */
    public final InputStream stream;

    /**
     * The charset used to decode bytes.
     */
    public final Charset charset;

    /**
     * The read buffer; {@code null} once this reader has been closed.
     */
    public byte[] buffer;

    /**
     * The current position within the buffer. Equal to end when no data has been buffered.
     */
    public int pos;

    /**
     * The number of bytes buffered.
     */
    public int end;


    /**
     * Constructs a new {@code LineReader} reading from the given stream with the shared charset.
     *
     * @param in   the {@code InputStream} to read data from.
     * @throws NullPointerException     if the shared charset is {@code null}.
     * @throws IllegalArgumentException if the charset is not the supported one.
     */
    public LineReader(FileInputStream in) {
        // Fixed 8192-byte buffer; a longer line spills into a LineBuffer instead of growing it.
        int capacity = 8192;
        Charset charset = EventStatusClickListener.charset;

        if (charset == null) {
            throw new NullPointerException();
        }
        if (!charset.equals(EventStatusClickListener.charset)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        stream   = in;
        this.charset = charset;
        buffer = new byte[capacity];
    }

    /**
     * Returns the next line.
     *
     * @return the next line.
     * @throws EOFException if the end of the stream is reached before a line separator.
     * @throws IOException if the reader is already closed or some other I/O error occurs.
     */
    public final String readLine() throws IOException {
        /*
         * Read as many chars as possible into buffer, remember start and end. If no line separator is
         * found then create a ByteArrayOutputStream to accumulate data. When a line separator is found
         * create a String using the detected charset.
         */
        synchronized (stream) {
            // Get buffer and current start position.
            byte[] localBuffer = buffer;
            // A null buffer means close() ran; this is checked under the same lock close() takes.
            if (localBuffer == null) {
                // Check that this reader has not been closed.
                throw new IOException("LineReader is closed");
            }

            int p = pos;
            // Covers a fresh reader (pos and end both 0), a fully consumed buffer, and the end =
            // -1 left by a failed read below.
            if (p >= end) {
                // Need to replenish if at the end of the buffer. Reset markers to ensure that the whole
                // buffer is available.
                p  = 0;
                int max = stream.read(localBuffer, 0, buffer.length);
                if (max == -1) {
                    throw new EOFException();
                }
                pos = 0;
                end = max;
            }
            // Search for a line separator from the current position; a '\r' before it is dropped.
            for (int i = p; i != end; i++) {
                if (buffer[i] == '\n') {
                    // The '\r' is dropped only when it lies inside this line; the i != p guard
                    // keeps buffer[p-1], a byte of the previous line, out of it.
                    int lineEnd =  (i != p && buffer[i-1] == '\r' ? i-1 : i);
                    String res = new String(buffer, p, lineEnd - p, this.charset.name());
                    pos = i + 1;
                    return res;
                }
            }
            // End of line was not found; create a buffer that accumulates data.
            LineBuffer out = new LineBuffer(this, (end - pos) + 80);
            for (;;) {
                out.write(buffer, pos, end - pos);
                // Mark unbuffered.
                end = -1;
                int max = stream.read(buffer, 0, buffer.length);
                // Reaching end of stream mid-line discards everything accumulated.
                if (max == -1) {
                    /*
                     * The last line does not have to be terminated. Drop the last line in this case.
                     */
                    throw new EOFException();
                }
                // Set the start position to the first character.
                pos = 0;
                // Set the end position to the number of bytes read.
                end = max;
                // Look for a new line within the bytes read.
                for (int i = 0; i != end; i++) {
                    if (buffer[i] == '\n') {
                        // A '\n' at index 0 adds nothing; a '\r' ending the previous chunk is
                        // stripped by LineBuffer.toString().
                        if (i != pos) {
                            out.write(buffer, pos, i - pos);
                        }
                        // Move the start to after the line separator.
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    /**
     * Closes this reader. This implementation closes the buffered source stream and releases the
     * buffer. Nothing is done if this reader has already been closed.
     *
     * @throws IOException if an error occurs while closing this reader.
     */
    @Override
    public final void close() throws IOException {
        // Same lock as readLine(), so the buffer cannot be freed mid-read.
        synchronized (stream) {
            // A second close does nothing and does not close the stream again.
            if (buffer != null) {
                buffer = null;
                stream.close();
            }
        }
    }
}
