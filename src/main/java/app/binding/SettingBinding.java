/*
 * Builds the general settings screen's binding. inflate is the only way in: it inflates
 * activity_setting with no parent and hands the root to a private constructor. The constructor
 * fills every field through find, which throws a NullPointerException naming the missing id. A
 * binding is therefore returned only when every lookup has succeeded.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.torteren.call.dialer.contacts.R;
import com.torteren.call.dialer.contacts.custom_view.switch_button.SwitchButton;

/**
 * Views of the general settings screen (activity_setting). inflate throws, naming the view, when
 * a required view is missing.
 */
public final class SettingBinding {
    /**
     * The root of the inflated layout, also returned by getRoot.
     */
    public final CoordinatorLayout coordinatorLayout;
    public final AppBarLayout appBarLayout;
    public final MaterialToolbar toolbar;
    public final MaterialTextView titleText;
    public final View divider;
    public final AppCompatImageView btnBack;
    public final MaterialCardView cardNativeAd;
    /**
     * A separate binding for the ad views nested under setting_ad_layout.
     */
    public final NativeAdDetailBinding adLayout;
    public final SwitchButton switchCallBackScreen;
    public final SwitchButton switchCallerId;
    public final SwitchButton switchContactPhoto;
    public final SwitchButton switchDtmf;
    public final RelativeLayout rlStartTab;
    public final RelativeLayout rlLanguage;
    public final RelativeLayout rlMoreApps;
    public final RelativeLayout rlRateUs;
    public final RelativeLayout rlShare;
    public final RelativeLayout rlTerms;
    public final RelativeLayout rlFeedback;
    public final RelativeLayout rlPrivacy;

    /**
     * Lookups run in field order, and the first missing id throws out of the constructor. No
     * partly filled binding ever reaches a caller.
     */
    private SettingBinding(View root) {
        // The inflated root must itself be a CoordinatorLayout, or this cast throws
        // ClassCastException.
        coordinatorLayout = (CoordinatorLayout) root;
        appBarLayout = find(root, R.id.setting_app_bar_layout);
        toolbar = find(root, R.id.setting_toolbar);
        titleText = find(root, R.id.setting_title);
        divider = find(root, R.id.setting_divider);
        btnBack = find(root, R.id.setting_back);
        cardNativeAd = find(root, R.id.setting_ad_card);
        // find returns the container view, and NativeAdDetailBinding.bind then binds the ad views
        // inside it.
        adLayout = NativeAdDetailBinding.bind(find(root, R.id.setting_ad_layout));
        switchCallBackScreen = find(root, R.id.setting_call_back_screen_switch);
        switchCallerId = find(root, R.id.setting_caller_id_switch);
        switchContactPhoto = find(root, R.id.setting_contact_photo_switch);
        switchDtmf = find(root, R.id.setting_dtmf_switch);
        rlStartTab = find(root, R.id.setting_start_tab);
        rlLanguage = find(root, R.id.setting_language);
        rlMoreApps = find(root, R.id.setting_more_apps);
        rlRateUs = find(root, R.id.setting_rate_us);
        rlShare = find(root, R.id.setting_share);
        rlTerms = find(root, R.id.setting_terms);
        rlFeedback = find(root, R.id.setting_feedback);
        rlPrivacy = find(root, R.id.setting_privacy);
    }

    /**
     * T is inferred from the field being assigned. Because of erasure, the cast in find is
     * unchecked, and a view of the wrong class fails with ClassCastException at the caller's
     * assignment rather than inside find.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        // findViewById searches root and its descendants, and it returns null when the id is
        // absent.
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return (T) view;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return coordinatorLayout;
    }

    @NonNull
    public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root's layout_* attributes in the XML are
        // not turned into LayoutParams until the caller attaches the view.
        return new SettingBinding(inflater.inflate(R.layout.activity_setting, null, false));
    }
}
