package app.binding;

import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Views of the download wait sheet (ads_native_views_layout): u is the root, v the native ad block,
 * w and x the two loader animations, y the close button, z the progress bar and A the message.
 */
public final class NativeAdViewsBinding {
    public final ConstraintLayout u;
    public final NativeAdDetailBinding v;
    public final LottieAnimationView w;
    public final LottieAnimationView x;
    public final AppCompatImageView y;
    public final ProgressBar z;
    public final MaterialTextView A;

    public NativeAdViewsBinding(@NonNull ConstraintLayout root, @NonNull NativeAdDetailBinding nativeAdDetail, @NonNull LottieAnimationView ivLoader, @NonNull LottieAnimationView ivLoader2, @NonNull AppCompatImageView btnClose, @NonNull ProgressBar downloadProgress, @NonNull MaterialTextView tvMessage) {
        this.u = root;
        this.v = nativeAdDetail;
        this.w = ivLoader;
        this.x = ivLoader2;
        this.y = btnClose;
        this.z = downloadProgress;
        this.A = tvMessage;
    }

    /** The progress bar under the name the download's progress callback reads. */
    public ProgressBar getProgressBar() {
        return z;
    }
}
