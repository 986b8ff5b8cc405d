package databinding;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

import app.binding.NativeAdLayoutBinding;

/**
 * Views of two screens that share one binding class: the call blocker (built with a kind and then
 * filled field by field) and the fake-call ringtone choice (built with all its views at once).
 * Fields a screen does not have stay null.
 */
public final class DialerSettingBinding {
    public final int kind;
    public View rootView;
    public NativeAdLayoutBinding nativeAdLayout;
    public AppBarLayout appBarLayout;
    public View relativeLayout;
    public View setDefaultButton;
    public View fragmentContainer;
    public View defaultDialerLayout;
    public View rootContainer;
    public View learnMoreText;
    public View toolbar;
    public View toolbarTitle;
    public View dividerView;
    public View backButton;
    public View unselectedIcon;
    public View selectedIcon;
    public View contentLayout;
    public View ringtoneItem;
    public View defaultItem;
    public View spaceView;

    /**
     * The blocker's ad slot, title and divider under the names its ad callback and app-bar
     * listener read.
     */
    public NativeAdLayoutBinding getAdLayout() {
        return nativeAdLayout;
    }

    public View getTitleText() {
        return toolbarTitle;
    }

    public View getDivider() {
        return dividerView;
    }

    public DialerSettingBinding(int kind) {
        this.kind = kind;
    }

    public DialerSettingBinding(View rootView, NativeAdLayoutBinding nativeAdLayout, AppBarLayout appBarLayout, View backButton, View dividerView, View unselectedIcon, View selectedIcon, View contentLayout, View ringtoneItem, View defaultItem, View toolbar, View toolbarTitle, View spaceView) {
        this.kind = 1;
        this.rootView = rootView;
        this.nativeAdLayout = nativeAdLayout;
        this.appBarLayout = appBarLayout;
        this.backButton = backButton;
        this.dividerView = dividerView;
        this.unselectedIcon = unselectedIcon;
        this.selectedIcon = selectedIcon;
        this.contentLayout = contentLayout;
        this.ringtoneItem = ringtoneItem;
        this.defaultItem = defaultItem;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        this.spaceView = spaceView;
    }
}
