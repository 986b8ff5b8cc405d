/*
 * Holds views for two different layouts through one set of fields: the first constructor takes a
 * card, progress bar, list and shimmer, the second takes edit texts, image views and a text, and
 * inflate uses the second for the fake caller screen. Fields are typed View or ViewGroup so both
 * sets fit, so code reading placeholderOne to placeholderFour or container must know which
 * constructor built the object before casting.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.torteren.call.dialer.contacts.R;

public final class LoadingScreenBinding {
    public final ConstraintLayout rootLayout;
    public final NativeAdLayoutBinding includedBinding;
    public final AppBarLayout appBar;
    public final RelativeLayout searchLayout;
    public final MaterialButton retryButton;
    /**
     * Typed ViewGroup because the first constructor passes a MaterialCardView here and the second
     * a RelativeLayout.
     */
    public final ViewGroup container;
    public final AppCompatImageView closeButton;
    /**
     * The first constructor passes a ConstraintLayout, ProgressBar, RecyclerView and
     * ShimmerFrameLayout for placeholders one to four; the second passes a MaterialTextView, two
     * AppCompatEditText and an AppCompatImageView. Example: after inflate, placeholderTwo is an
     * edit text, not a progress bar.
     */
    public final View placeholderOne;
    public final View placeholderTwo;
    public final View placeholderThree;
    public final View placeholderFour;
    public final MaterialToolbar toolbar;
    public final MaterialTextView messageText;
    public final View overlayView;

    public LoadingScreenBinding(ConstraintLayout rootLayout, NativeAdLayoutBinding includedBinding, AppBarLayout appBar, RelativeLayout searchLayout, MaterialButton retryButton, MaterialCardView container, AppCompatImageView closeButton, ConstraintLayout placeholderOne, ProgressBar placeholderTwo, RecyclerView placeholderThree, ShimmerFrameLayout placeholderFour, MaterialToolbar toolbar, MaterialTextView messageText, View overlayView) {
        this.rootLayout = rootLayout;
        this.includedBinding = includedBinding;
        this.appBar = appBar;
        this.searchLayout = searchLayout;
        this.retryButton = retryButton;
        this.container = container;
        this.closeButton = closeButton;
        this.placeholderOne = placeholderOne;
        this.placeholderTwo = placeholderTwo;
        this.placeholderThree = placeholderThree;
        this.placeholderFour = placeholderFour;
        this.toolbar = toolbar;
        this.messageText = messageText;
        this.overlayView = overlayView;
    }

    /**
     * The root parameter is not stored; getRoot returns the rootLayout parameter, and inflate
     * passes the inflated root to both. The two constructors differ in parameter types, which is
     * how Java picks between them.
     */
    public LoadingScreenBinding(ConstraintLayout root, NativeAdLayoutBinding includedBinding, AppBarLayout appBar, RelativeLayout searchLayout, MaterialButton retryButton, MaterialTextView messageText, AppCompatEditText placeholderTwo, AppCompatEditText placeholderThree, AppCompatImageView closeButton, AppCompatImageView placeholderFour, RelativeLayout container, ConstraintLayout rootLayout, MaterialToolbar toolbar, MaterialTextView placeholderOne, View overlayView) {
        this.includedBinding = includedBinding;
        this.appBar = appBar;
        this.searchLayout = searchLayout;
        this.retryButton = retryButton;
        this.messageText = messageText;
        this.placeholderTwo = placeholderTwo;
        this.placeholderThree = placeholderThree;
        this.closeButton = closeButton;
        this.placeholderFour = placeholderFour;
        this.container = container;
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.placeholderOne = placeholderOne;
        this.overlayView = overlayView;
    }

    /**
     * Returns rootLayout from whichever constructor ran.
     */
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates the fake caller screen (activity_fake_call_caller_detail) and binds its views with
     * the second form: back, save, name and number fields, photo, photo picker, photo removal and
     * the contact picker row.
     */
    public static LoadingScreenBinding inflate(LayoutInflater inflater) {
        // Inflated detached, with no parent; the top element must be a ConstraintLayout for the
        // casts below.
        View root = inflater.inflate(R.layout.activity_fake_call_caller_detail, null, false);
        // Ids land by position: back_button in searchLayout, fake_caller_remove_photo in
        // retryButton, fake_caller_save in messageText, fake_caller_name and fake_caller_number in
        // placeholderTwo and placeholderThree, fake_caller_photo in closeButton,
        // fake_caller_pick_photo in placeholderFour, fake_caller_pick_contact in container,
        // toolbar_text in placeholderOne and divider_view in overlayView. A view of the wrong
        // class throws ClassCastException; a missing one is stored as null.
        return new LoadingScreenBinding((ConstraintLayout) root,
                NativeAdLayoutBinding.bind(root.findViewById(R.id.native_ad_layout)),
                root.findViewById(R.id.app_bar), root.findViewById(R.id.back_button),
                root.findViewById(R.id.fake_caller_remove_photo), root.findViewById(R.id.fake_caller_save),
                root.findViewById(R.id.fake_caller_name), root.findViewById(R.id.fake_caller_number),
                root.findViewById(R.id.fake_caller_photo), root.findViewById(R.id.fake_caller_pick_photo),
                root.findViewById(R.id.fake_caller_pick_contact), (ConstraintLayout) root,
                root.findViewById(R.id.toolbar), root.findViewById(R.id.toolbar_text),
                root.findViewById(R.id.divider_view));
    }
}
