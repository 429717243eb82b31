/*
 * Abstract hook that writes a value to an OutputWriter, given a PropertyWriter.
 */
package data.writer;

import output.OutputWriter;

public abstract class Serializer {
    public abstract void serialize(OutputWriter writer, Object value, PropertyWriter converter);
}
