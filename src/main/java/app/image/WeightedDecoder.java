/*
 * Adds to FileEncoder an integer weight computed from the given Options.
 */
package app.image;

public interface WeightedDecoder extends FileEncoder {

  int getWeight(Options options);
}
