/*
 * Singleton serializer for Kotlin ints, sharing one primitive descriptor named "kotlin.Int".
 */
package app.serial;

import app.encoding.ValueEncoder;
import app.serial.descriptors.PrimitiveKinds;
import app.serial.descriptors.SerialDescriptor;
import app.serializers.ValueKey;

public final class IntSerializer implements ValueKey {
    public static final IntSerializer INSTANCE = new IntSerializer();
    public static final PrimitiveDescriptor DESCRIPTOR = new PrimitiveDescriptor("kotlin.Int", PrimitiveKinds.INT);

    @Override
    public final Object deserialize(com.google.android.play.core.appupdate.b_2 decoder) {
        // Boxes the decoder's result as an Integer.
        return Integer.valueOf(decoder.n());
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object value) {
        // Any Number is accepted, and a Long keeps only its low 32 bits, so 4294967297L is encoded
        // as 1; null fails.
        encoder.encodeInt(((Number) value).intValue());
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }
}
