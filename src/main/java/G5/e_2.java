/*
 * A final class implementing h_2, with one shared instance in u.
 */
package G5;

public final class e_2 implements h_2 {
    public static final e_2 u = new e_2();
}
