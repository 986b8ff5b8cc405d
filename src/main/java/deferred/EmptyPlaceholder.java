/*
 * Implements q3.b_2 with an empty body, adding no state or behavior.
 */
package deferred;

public final class EmptyPlaceholder implements q3.b_2 {}
