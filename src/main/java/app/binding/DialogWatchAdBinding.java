package app.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

/**
 * Views of the watch-ad sheet that it wires: the watch button, the upgrade button and the close
 * image.
 */
public final class DialogWatchAdBinding {
    public final ConstraintLayout rootLayout;
    public final MaterialButton firstButton;
    public final MaterialButton secondButton;
    public final AppCompatImageView closeImage;

    public DialogWatchAdBinding(@NonNull ConstraintLayout rootLayout, @NonNull MaterialButton firstButton, @NonNull MaterialButton secondButton, @NonNull AppCompatImageView closeImage) {
        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.closeImage = closeImage;
    }
}
