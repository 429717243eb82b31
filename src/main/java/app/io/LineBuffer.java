package app.io;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public final class LineBuffer extends ByteArrayOutputStream {
    public final LineReader owner;

    /**
     * Constructs a new {@code LineBuffer} with an initial size of {@code size}
     * bytes.
     *
     * @param owner the associated {@code LineReader} instance
     * @param size the initial size
     * @throws IllegalArgumentException
     *             if {@code size < 0}.
     */
    public LineBuffer(LineReader owner, int size) {
        super(size);
        this.owner = owner;
    }

    /**
     * Decodes the buffered bytes with the owner's charset, dropping a trailing
     * {@code '\r'}.
     *
     * @return the resulting {@code String}
     */
    @Override
    public final String toString() {
        // The last byte may be the '\r' of a "\r\n" pair whose '\n' arrived in a later read, so it
        // is dropped; an empty buffer decodes to "".
        int length = (count > 0 && buf[count - 1] == '\r' ? count - 1 : count);
        try {
            return new String(buf, 0, length, owner.charset.name());
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
