/*
 * Singleton serializer for Kotlin doubles, sharing one primitive descriptor named "kotlin.Double".
 */
package app.serial;

import app.encoding.ValueEncoder;
import app.serial.descriptors.PrimitiveKinds;
import app.serial.descriptors.SerialDescriptor;
import app.serializers.ValueKey;

public final class DoubleSerializer implements ValueKey {
    public static final DoubleSerializer INSTANCE = new DoubleSerializer();
    public static final PrimitiveDescriptor DESCRIPTOR = new PrimitiveDescriptor("kotlin.Double", PrimitiveKinds.DOUBLE);

    @Override
    public final Object deserialize(com.google.android.play.core.appupdate.b_2 decoder) {
        // Boxes the decoder's result as a Double.
        return Double.valueOf(decoder.k());
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object value) {
        // Any Number is accepted and converted, so an Integer 3 is encoded as 3.0; null fails on
        // unboxing.
        encoder.encodeDouble(((Number) value).doubleValue());
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }
}
