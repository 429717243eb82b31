package org.chromium.net;

import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Stand-in for an interface of Chromium's network stack (Cronet) that one of the app's merged
 * classes implements; no Cronet runs here, so nothing calls it.
 */
public interface c_2 {
    FileChannel getChannel() throws IOException;
}
