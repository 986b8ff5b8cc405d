/*
 * Supplies one of three lazily computed values of a GeneratedDescriptor, chosen by the kind fixed
 * at construction. Kind 0 yields the child serializers. Kind 1 yields the descriptors of the
 * owner's type serializer. Any other kind yields what DescriptorHelpers.computeValue derives from
 * the owner's resolved typeDescriptors. Each case reads the owner's fields at the moment invoke is
 * called.
 */
package app.serial;

import java.util.ArrayList;

import app.bundle.serialization.ModelSerializer;
import app.bundle.serialization.SerializableModel;
import app.core.LazyValue;
import app.functions.ProviderFunction;
import app.serial.descriptors.SerialDescriptor;
import app.serializers.ValueKey;

public final class LazyDescriptorInitializer implements ProviderFunction {
    public final int kind;
    public final GeneratedDescriptor owner;

    public LazyDescriptorInitializer(GeneratedDescriptor owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // app.functions.ProviderFunction
    public final Object invoke() {
        Object[] serializers;
        ArrayList arrayList;
        int kind = this.kind;
        int index = 0;
        GeneratedDescriptor owner = this.owner;
        switch (kind) {
            case 0:
                ModelSerializer modelSerializer = owner.serializer;
                if (modelSerializer != null) {
                    modelSerializer.getClass();
                    // This array has exactly two entries: the value of
                    // SerializableModel.childSerializers[0], then an ElementListSerializer wrapped
                    // around the owner's type serializer.
                    serializers = new ValueKey[]{(ValueKey) SerializableModel.childSerializers[0].getValue(), new ElementListSerializer(modelSerializer.typeSerializer)};
                } else {
                    // A missing owner serializer yields the shared EMPTY_SERIALIZERS array instead
                    // of null.
                    serializers = DescriptorHelpers.EMPTY_SERIALIZERS;
                }
                return serializers;
            case 1:
                ModelSerializer typeSerializerOwner = owner.serializer;
                if (typeSerializerOwner != null) {
                    ValueKey[] typeSerializers = {typeSerializerOwner.typeSerializer};
                    arrayList = new ArrayList(typeSerializers.length);
                    int length = typeSerializers.length;
                    // Collects each serializer's descriptor; with the one-element array above, the
                    // list always holds exactly one descriptor.
                    while (index < length) {
                        arrayList.add(typeSerializers[index].getDescriptor());
                        index++;
                    }
                } else {
                    // With no owner serializer, a null list is passed to toDescriptorArray.
                    arrayList = null;
                }
                return DescriptorHelpers.toDescriptorArray(arrayList);
            default:
                // typeDescriptors must be a LazyValue whose value is a SerialDescriptor[], or the
                // casts throw ClassCastException.
                return DescriptorHelpers.computeValue(owner, (SerialDescriptor[]) ((LazyValue) owner.typeDescriptors).getValue());
        }
    }
}
