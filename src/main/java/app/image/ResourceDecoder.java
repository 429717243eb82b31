package app.image;

import java.io.IOException;

import app.engine.Resource;

/**
 * An interface for decoding resources.
 */
public interface ResourceDecoder {

  /**
   * Returns {@code true} if this decoder is capable of decoding the given source and false
   * otherwise.
   *
   * @param source The data from which the resource will be decoded.
   * @param options The options.
   * @throws IOException Maybe thrown if the data cannot be read.
   */
  boolean handles(Object source, Options options) throws IOException;

  /**
   * Returns a new resource decoded from the given source with the given dimensions.
   *
   * @param source The data from which the resource will be decoded.
   * @param width The requested width in pixels for the resource.
   * @param height The requested height in pixels for the resource.
   * @param options The options.
   * @throws IOException Maybe thrown if the data cannot be read.
   */
  Resource decode(Object source, int width, int height, Options options)
      throws IOException;
}
