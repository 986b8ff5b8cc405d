/*
 * Abstract base that passes its single int argument to com.bumptech.glide.c_2's constructor.
 */
package ui.view;

public abstract class SizedViewTargetBase extends com.bumptech.glide.c_2 {
    public SizedViewTargetBase(int i) {
        super(i);
    }
}
