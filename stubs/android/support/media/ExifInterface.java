package android.support.media;

import java.io.IOException;

/**
 * Stand-in for the old support library's ExifInterface, which Picasso 2.71828 calls to read a
 * picture's orientation: it is the platform's ExifInterface.
 */
public class ExifInterface extends android.media.ExifInterface {
    public ExifInterface(String filename) throws IOException {
        super(filename);
    }
}
