/*
 * Inflates the fake-call hub layout and looks every view up by id in one private constructor, so
 * callers can only get a filled binding through inflate. Within the same pass, the included ad
 * layout is bound to its own NativeAdDetailBinding.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.torteren.call.dialer.contacts.R;

import app.binding.NativeAdDetailBinding;

/**
 * Holds the views of the fake-call hub (activity_fake_call_setting): the rows, the native ad card
 * with its included ad layout, and the collapsing app bar with its title and divider.
 */
public final class DialerSettingBinding {
    public final ConstraintLayout rootLayout;
    public final MaterialTextView firstRow;
    public final MaterialTextView secondRow;
    public final MaterialTextView thirdRow;
    public final MaterialTextView scheduleRow;
    public final MaterialCardView adCard;
    public final NativeAdDetailBinding includedBinding;
    public final AppBarLayout appBar;
    public final CollapsingToolbarLayout collapsingToolBar;
    public final MaterialToolbar toolbar;
    public final MaterialTextView titleText;
    public final View divider;

    /**
     * No lookup here is checked, so a missing id leaves that field null. The root cast throws
     * ClassCastException if the layout root is not a ConstraintLayout.
     */
    private DialerSettingBinding(View root) {
        rootLayout = (ConstraintLayout) root;
        firstRow = root.findViewById(R.id.first_row);
        secondRow = root.findViewById(R.id.second_row);
        thirdRow = root.findViewById(R.id.third_row);
        scheduleRow = root.findViewById(R.id.schedule_row);
        adCard = root.findViewById(R.id.ad_card);
        // The included layout is found by native_ad_layout and its root is handed to the ad
        // binding's own bind method.
        includedBinding = NativeAdDetailBinding.bind(root.findViewById(R.id.native_ad_layout));
        appBar = root.findViewById(R.id.app_bar);
        collapsingToolBar = root.findViewById(R.id.collapse);
        toolbar = root.findViewById(R.id.toolbar);
        titleText = root.findViewById(R.id.toolbar_text);
        divider = root.findViewById(R.id.divider_view);
    }

    public static DialerSettingBinding inflate(LayoutInflater inflater) {
        // With no parent and false, nothing is attached and the root's XML layout params have no
        // parent to apply to; the caller must attach rootLayout itself.
        return new DialerSettingBinding(inflater.inflate(R.layout.activity_fake_call_setting, null, false));
    }
}
