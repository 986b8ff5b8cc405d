/*
 * Supplier that returns the object given at construction on every call. Equality and hashing use
 * that object, so two wrappers of equal values compare equal.
 */
package supplier;

import java.io.Serializable;
import java.util.Arrays;

public final class ConstantSupplier implements Supplier, Serializable {
    public final Object instance;

    public ConstantSupplier(Object obj) {
        instance = obj;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ConstantSupplier) {
            Object obj2 = ((ConstantSupplier) obj).instance;
            Object obj3 = instance;
            // The identity check also makes two wrappers of null equal.
            return obj3 == obj2 || (obj3 != null && obj3.equals(obj2));
        }
        return false;
    }

    @Override
    public final Object get() {
        return instance;
    }

    @Override
    public final int hashCode() {
        // Hashing a one-element array gives 31 plus the instance's hash, or 31 for null.
        return Arrays.hashCode(new Object[]{instance});
    }

    @Override
    public final String toString() {
        String valueOf = String.valueOf(instance);
        return new StringBuilder(valueOf.length() + 22).append("Suppliers.ofInstance(").append(valueOf).append(")").toString();
    }
}
