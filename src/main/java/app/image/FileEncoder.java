package app.image;

import java.io.File;

/**
 * Writes data to a file and reports through its result whether the write succeeded.
 */
public interface FileEncoder {
  /**
   * Writes the given data to the given file.
   *
   * @param data The data to write.
   * @param file The File to write the data to.
   * @param options The options to apply when encoding.
   * @return {@code true} if the write succeeded.
   */
  boolean encode(Object data, File file, Options options);
}
