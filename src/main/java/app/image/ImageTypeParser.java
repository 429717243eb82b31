package app.image;

import app.pool.ArrayPool;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Reads an image's type from a stream or a buffer, and its orientation from a stream.
 * Implementations may throw IOException when the source cannot be read.
 */
public interface ImageTypeParser {
    /**
     * Returns the {@link ImageHeaderParser.ImageType} of the image from the given {@link InputStream}.
     *
     * @param is An {@link InputStream} containing data from an image.
     */
    ImageHeaderParser.ImageType getTypeFromStream(InputStream is) throws IOException;

    /**
     * Returns the {@link ImageHeaderParser.ImageType} of the image from the given {@link ByteBuffer}.
     *
     * @param buffer A {@link ByteBuffer} containing data from an image.
     */
    ImageHeaderParser.ImageType getTypeFromBuffer(ByteBuffer buffer) throws IOException;

    /**
     * Returns the orientation for the image from the given {@link InputStream}.
     *
     * @param is An {@link InputStream} containing data from an image.
     * @param byteArrayPool A byte array pool to aid in orientation parsing.
     */
    int getOrientation(InputStream is, ArrayPool byteArrayPool)
            throws IOException;
}
