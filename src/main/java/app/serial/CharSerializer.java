/*
 * Singleton serializer for Kotlin chars, paired with one shared primitive descriptor named
 * "kotlin.Char".
 */
package app.serial;

import app.encoding.ValueEncoder;
import app.serial.descriptors.PrimitiveKinds;
import app.serial.descriptors.SerialDescriptor;
import app.serializers.ValueKey;

public final class CharSerializer implements ValueKey {
    public static final CharSerializer INSTANCE = new CharSerializer();
    public static final PrimitiveDescriptor DESCRIPTOR = new PrimitiveDescriptor("kotlin.Char", PrimitiveKinds.CHAR);

    @Override
    public final Object deserialize(com.google.android.play.core.appupdate.b_2 decoder) {
        // Boxes the decoder's result so that it fits the Object return type.
        return Character.valueOf(decoder.j());
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object value) {
        // The value must be a Character: null fails on unboxing, and any other type fails the
        // cast.
        encoder.encodeChar(((Character) value).charValue());
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }
}
