/*
 * Element-list descriptor whose serial name depends on kind: 0 gives "kotlin.Array" and any other
 * value gives "kotlin.collections.ArrayList".
 */
package app.serial;

import app.serial.descriptors.SerialDescriptor;

public final class ArrayOrListDescriptor extends ElementListDescriptor {
    public final int kind;

    public ArrayOrListDescriptor(SerialDescriptor elementDescriptor, int kind) {
        // The element descriptor is passed up to ElementListDescriptor; this class adds only the
        // name choice.
        super(elementDescriptor);
        this.kind = kind;
    }

    @Override
    public final String getSerialName() {
        switch (this.kind) {
            case 0:
                return "kotlin.Array";
            default:
                return "kotlin.collections.ArrayList";
        }
    }
}
