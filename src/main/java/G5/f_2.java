/*
 * An interface extending g_2, with two methods that each take a d_2.
 */
package G5;

public interface f_2 extends g_2 {
    d_2 interceptContinuation(d_2 continuation);

    void releaseInterceptedContinuation(d_2 continuation);
}
