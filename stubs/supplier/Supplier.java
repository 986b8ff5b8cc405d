// Stand-in for the name supplier.Supplier: Guava's Supplier as shaded into the Play services/Firebase
// internals, i.e. java.util.function.Supplier of Object (get), which the three supplier classes implement.
package supplier;

public interface Supplier extends java.util.function.Supplier<Object> {
}
