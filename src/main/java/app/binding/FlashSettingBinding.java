/*
 * Stores the flash alert settings views in final public fields set once by the constructor;
 * nativeAdDetail is a nested binding object, not a view. The three getters return stored fields
 * under other names and add no state.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;
import com.torteren.call.dialer.contacts.custom_view.switch_button.SwitchButton;

/**
 * The views of the flash alert settings screen, in the order FlashSettingActivity passes them.
 */
public final class FlashSettingBinding {
    public final CoordinatorLayout root;
    /**
     * The native ad block's views are reached through this nested binding rather than listed here.
     */
    public final NativeAdDetailBinding nativeAdDetail;
    public final AppBarLayout appBar;
    public final RelativeLayout backButton;
    public final MaterialTextView helpText;
    public final MaterialButton flashButton;
    public final MaterialCardView adCard;
    public final RelativeLayout callLayout;
    public final RelativeLayout onTimeRow;
    public final RelativeLayout offTimeRow;
    /**
     * coordinator, the eleventh argument, is a field of its own beside root, the first; both are
     * CoordinatorLayout.
     */
    public final CoordinatorLayout coordinator;
    /**
     * The sliders come off before on (arguments 12 and 13), the opposite of onTimeRow and
     * offTimeRow (9 and 10). Both are Slider, so passing them in on/off order compiles and swaps
     * the fields.
     */
    public final Slider offSlider;
    public final Slider onSlider;
    public final SwitchButton flashSwitch;
    public final MaterialToolbar toolbar;
    public final MaterialTextView titleText;
    public final View spacer;

    public FlashSettingBinding(CoordinatorLayout root, NativeAdDetailBinding nativeAdDetail, AppBarLayout appBar, RelativeLayout backButton, MaterialTextView helpText, MaterialButton flashButton, MaterialCardView adCard, RelativeLayout callLayout, RelativeLayout onTimeRow, RelativeLayout offTimeRow, CoordinatorLayout coordinator, Slider offSlider, Slider onSlider, SwitchButton flashSwitch, MaterialToolbar toolbar, MaterialTextView titleText, View spacer) {
        this.root = root;
        this.nativeAdDetail = nativeAdDetail;
        this.appBar = appBar;
        this.backButton = backButton;
        this.helpText = helpText;
        this.flashButton = flashButton;
        this.adCard = adCard;
        this.callLayout = callLayout;
        this.onTimeRow = onTimeRow;
        this.offTimeRow = offTimeRow;
        this.coordinator = coordinator;
        this.offSlider = offSlider;
        this.onSlider = onSlider;
        this.flashSwitch = flashSwitch;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.spacer = spacer;
    }

    /** The click listener names the switch and sliders after what they set. */
    public SwitchButton getFlashOnCallToggle() {
        return flashSwitch;
    }

    /**
     * Returns onSlider, the thirteenth argument; getFlashOffTimeControl() returns offSlider, the
     * twelfth.
     */
    public Slider getFlashOnTimeControl() {
        return onSlider;
    }

    public Slider getFlashOffTimeControl() {
        return offSlider;
    }
}
