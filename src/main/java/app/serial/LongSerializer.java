/*
 * Singleton serializer for Kotlin longs, sharing one primitive descriptor named "kotlin.Long".
 */
package app.serial;

import app.encoding.ValueEncoder;
import app.serial.descriptors.PrimitiveKinds;
import app.serial.descriptors.SerialDescriptor;
import app.serializers.ValueKey;

public final class LongSerializer implements ValueKey {
    public static final LongSerializer INSTANCE = new LongSerializer();
    public static final PrimitiveDescriptor DESCRIPTOR = new PrimitiveDescriptor("kotlin.Long", PrimitiveKinds.LONG);

    @Override
    public final Object deserialize(com.google.android.play.core.appupdate.b_2 decoder) {
        // Boxes the decoder's result as a Long.
        return Long.valueOf(decoder.o());
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object value) {
        // Any Number is accepted, and a Double is truncated toward zero, so 2.9 is encoded as 2;
        // null fails on unboxing.
        encoder.encodeLong(((Number) value).longValue());
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }
}
