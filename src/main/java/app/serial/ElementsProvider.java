/*
 * Contract for any type that exposes its elements as a raw Set.
 */
package app.serial;

import java.util.Set;

public interface ElementsProvider {
    Set getElements();
}
