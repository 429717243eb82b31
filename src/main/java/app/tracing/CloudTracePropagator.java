/*
 * Writes a span context into a carrier as one X-Cloud-Trace-Context entry through the given
 * PropertyWriter. The value is built from a 32-character id, a slash, a span id printed as an
 * unsigned decimal from eight bytes, and ";o=" followed by "0".
 */
package app.tracing;

import data.writer.PropertyWriter;
import data.writer.Serializer;

import check.Checks;
import text.StringUtil;
import trace.CharEncoder;
import trace.TraceFlags;
import trace.TraceSpanContext;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/** Propagates {@link TraceSpanContext} using Cloud Trace's propagation format. */
public final class CloudTracePropagator extends Serializer {
  private static final String x_CLOUD_TRACE_CONTEXT = "X-Cloud-Trace-Context";
  /**
   * Lists the one header name this serializer writes.
   */
  public static final List<String> FIELDS = Collections.singletonList(x_CLOUD_TRACE_CONTEXT);


  @Override
  public void serialize(TraceSpanContext spanContext, Object carrier, PropertyWriter setter) {
    // All three arguments are checked before anything is built or written.
    Checks.checkNotNull(spanContext, "spanContext");
    Checks.checkNotNull(setter, "setter");
    Checks.checkNotNull(carrier, "carrier");

    StringBuilder builder = new StringBuilder();
    char[] traceIdChars = new char[32];
    // The 32-character buffer is filled by two CharEncoder calls at offsets 0 and 16 before
    // becoming the id string.
    CharEncoder.encodeInto(traceIdChars, 0);
    CharEncoder.encodeInto(traceIdChars, 16);
    StringBuilder prefix = builder.append(new String(traceIdChars)).append('/');

    ByteBuffer buffer = ByteBuffer.allocate(8);
    byte[] bytes = new byte[8];
    byte zero = (byte) 0L;
    bytes[7] = zero;
    bytes[6] = zero;
    bytes[5] = zero;
    bytes[4] = zero;
    bytes[3] = zero;
    bytes[2] = zero;
    bytes[1] = zero;
    bytes[0] = zero;
    buffer.put(bytes);
    // ByteBuffer reads the eight bytes back as one big-endian long.
    long l = buffer.getLong(0);
    String spanId;
    if (l == 0L) {
      spanId = "0";
    } else if (l > 0L) {
      spanId = Long.toString(l, 10);
    } else {
      // Unsigned decimal form of a negative value
      char[] digits = new char[64];
      // Unsigned shift then division by 5 divides the unsigned value by 10, e.g. -1, read as
      // 18446744073709551615, gives quotient 1844674407370955161, and l - quotient*10 wraps to the
      // last digit 5.
      long quotient = (l >>> 1) / 5;
      long radix = 10;
      char lastDigit = Character.forDigit((int) (l - quotient * radix), 10);
      int i = 63;
      digits[63] = lastDigit;
      // Remaining digits come from the non-negative quotient, written right to left; the string
      // starts at the last index written.
      for (; quotient > 0L; quotient /= radix) {
        i--;
        digits[i] = Character.forDigit((int) (quotient % radix), 10);
      }
      spanId = new String(digits, i, 64 - i);
    }
    setter.put(carrier,
               x_CLOUD_TRACE_CONTEXT,
               StringUtil.concat(prefix, spanId, ";o=", "0"));
  }

  static {
    new TraceFlags(TraceFlags.DEFAULT);
  }
}
