/*
 * Builds the speed-dial screen's binding. inflate inflates activity_speed_dial, casts the root to
 * ConstraintLayout and passes it to a private constructor. The constructor looks up the app bar
 * views, the ad slot and the twelve keypad keys with plain findViewById calls and makes no checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.torteren.call.dialer.contacts.R;

/**
 * Holds the views of the speed-dial screen: the keypad keys, the app bar with its back button and
 * the native ad slot.
 */
public final class SpeedDialBinding {
    public final ConstraintLayout root;
    public final AppBarLayout appBar;
    public final View backButton;
    public final MaterialToolbar toolbar;
    public final MaterialTextView titleText;
    public final View divider;
    /**
     * nativeAdLayout and adLayout hold the same object, so the ad views can be reached through
     * either name.
     */
    public final NativeAdLayoutBinding nativeAdLayout;
    public final NativeAdLayoutBinding adLayout;
    public final View keyZero;
    public final View keyOne;
    public final View keyTwo;
    public final View keyThree;
    public final View keyFour;
    public final View keyFive;
    public final View keySix;
    public final View keySeven;
    public final View keyEight;
    public final View keyNine;
    public final View keyHash;
    public final View keyStar;

    /**
     * Unlike the other bindings here, a missing id is not reported. findViewById returns null for
     * it, and that null is stored in the field.
     */
    private SpeedDialBinding(@NonNull ConstraintLayout root) {
        this.root = root;
        this.appBar = root.findViewById(R.id.app_bar);
        this.backButton = root.findViewById(R.id.back_button);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.titleText = root.findViewById(R.id.toolbar_text);
        this.divider = root.findViewById(R.id.divider_view);
        // The view found under native_ad_layout is handed to NativeAdLayoutBinding.bind, which
        // binds the ad views inside it.
        this.nativeAdLayout = NativeAdLayoutBinding.bind(root.findViewById(R.id.native_ad_layout));
        // Copies the reference instead of binding the layout a second time.
        this.adLayout = nativeAdLayout;
        // Each key has its own id, from key_zero to key_nine plus key_hash and key_star, and each
        // is stored in the field of the same name.
        this.keyZero = root.findViewById(R.id.key_zero);
        this.keyOne = root.findViewById(R.id.key_one);
        this.keyTwo = root.findViewById(R.id.key_two);
        this.keyThree = root.findViewById(R.id.key_three);
        this.keyFour = root.findViewById(R.id.key_four);
        this.keyFive = root.findViewById(R.id.key_five);
        this.keySix = root.findViewById(R.id.key_six);
        this.keySeven = root.findViewById(R.id.key_seven);
        this.keyEight = root.findViewById(R.id.key_eight);
        this.keyNine = root.findViewById(R.id.key_nine);
        this.keyHash = root.findViewById(R.id.key_hash);
        this.keyStar = root.findViewById(R.id.key_star);
    }

    @NonNull
    public static SpeedDialBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException
        // before the constructor runs.
        return new SpeedDialBinding((ConstraintLayout) inflater.inflate(R.layout.activity_speed_dial, null, false));
    }
}
