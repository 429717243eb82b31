package org.chromium.net;

import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Something that opens a file channel for an upload body.
 */
public interface c_2 {
    FileChannel getChannel() throws IOException;
}
