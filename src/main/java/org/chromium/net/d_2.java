/*
 * Cronet upload provider that streams bytes from a FileChannel obtained lazily from its source.
 * getLength, read and rewind all reach the channel through a, which opens it on first use; close
 * closes it only if it was opened.
 */
package org.chromium.net;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class d_2 extends UploadDataProvider {

    public final Object d = new Object();
    public final c_2 c;
    public volatile FileChannel b;

    public d_2(c_2 source) {
        this.c = source;
    }

    /**
     * Double-checked locking on the private lock, together with the volatile field, makes
     * concurrent first callers open the channel only once.
     */
    public final FileChannel a() throws IOException {
        if (this.b == null) {
            synchronized (d) {
                if (this.b == null) {
                    this.b = c.getChannel();
                }
            }
        }

        return b;
    }

    @Override
    public final void close() throws IOException {
        FileChannel chn = b;
        if (chn != null) {
            chn.close();
        }
    }

    @Override
    public final long getLength() throws IOException {
        return a().size();
    }

    @Override
    public final void read(UploadDataSink uploadDataSink, ByteBuffer byteBuffer) throws IOException {
        if (!byteBuffer.hasRemaining()) {
            throw new IllegalStateException("Cronet passed a buffer with no bytes remaining");
        }
        FileChannel ch = a();
        int bytesRead = 0;
        // Keeps reading until at least one byte arrives or end of file is reached; at end of file
        // the buffer may be left unchanged.
        while (bytesRead == 0) {
            int read = ch.read(byteBuffer);
            if (read == -1) {
                break;
            }
            bytesRead += read;
        }
        // Every read is reported as a non-final chunk, which the false argument marks; the total
        // size comes from getLength.
        uploadDataSink.onReadSucceeded(false);
    }

    @Override
    public final void rewind(UploadDataSink uploadDataSink) throws IOException {
        // Rewinding resets the shared channel's position, so the next read starts again at byte 0.
        a().position(0);
        uploadDataSink.onRewindSucceeded();
    }
}
