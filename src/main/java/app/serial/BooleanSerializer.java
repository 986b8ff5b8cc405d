/*
 * Singleton serializer for Kotlin booleans, paired with one shared primitive descriptor named
 * "kotlin.Boolean".
 */
package app.serial;

import app.encoding.ValueEncoder;
import app.serial.descriptors.PrimitiveKinds;
import app.serial.descriptors.SerialDescriptor;
import app.serializers.ValueKey;

public final class BooleanSerializer implements ValueKey {
    public static final BooleanSerializer INSTANCE = new BooleanSerializer();
    public static final PrimitiveDescriptor DESCRIPTOR = new PrimitiveDescriptor("kotlin.Boolean", PrimitiveKinds.BOOLEAN);

    @Override
    public final Object deserialize(com.google.android.play.core.appupdate.b_2 decoder) {
        // Boxes the decoder's result so that it fits the Object return type.
        return Boolean.valueOf(decoder.i());
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object value) {
        // The value must be a Boolean: null fails on unboxing, and any other type fails the cast.
        encoder.encodeBoolean(((Boolean) value).booleanValue());
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }
}
