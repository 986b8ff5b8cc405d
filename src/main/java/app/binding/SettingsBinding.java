/*
 * Holds the views of one screen under up to three names each. The constructor takes 40 views,
 * stores them under generic names such as firstCard or iconFour, then assigns the same objects to
 * the contact-detail names and, for the ad slot and the four header images, to a third set. All
 * fields are final, so the aliases cannot drift apart after construction; replacing a view means
 * changing only the constructor argument.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class SettingsBinding {
    /**
     * Also stored as layoutNativeAd and adLayout: three fields, one binding.
     */
    public final NativeAdDetailBinding includedBinding;
    public final AppBarLayout appBar;
    /**
     * primaryButton is headerActionButton and secondaryButton is contactActionButton.
     */
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;
    /**
     * Card aliases in order: secondActionCard, emailCard, firstExtraCard, secondExtraCard,
     * thirdExtraCard, firstActionCard, nativeAdCard, thirdActionCard. Example: seventhCard and
     * nativeAdCard are one card.
     */
    public final MaterialCardView firstCard;
    public final MaterialCardView secondCard;
    public final MaterialCardView thirdCard;
    public final MaterialCardView fourthCard;
    public final MaterialCardView fifthCard;
    public final MaterialCardView sixthCard;
    public final MaterialCardView seventhCard;
    public final MaterialCardView eighthCard;
    /**
     * Divider aliases for divider1 to divider6: numberFirstDivider, blockDivider,
     * numberSecondDivider, extraDivider, favouriteDivider, contactFirstDivider.
     */
    public final View divider1;
    public final View divider2;
    public final View divider3;
    public final View divider4;
    public final View divider5;
    public final View divider6;
    /**
     * iconOne is emailIcon. iconTwo is initialsBackground and largeInitialsView, iconThree
     * toolbarInitialsBackground and smallInitialsView, iconFour contactPhoto and largeAvatarView,
     * iconFive toolbarPhoto and smallAvatarView, so hiding largeAvatarView hides contactPhoto too.
     */
    public final AppCompatImageView iconOne;
    public final AppCompatImageView iconTwo;
    public final AppCompatImageView iconThree;
    public final AppCompatImageView iconFour;
    public final AppCompatImageView iconFive;
    /**
     * contentLayout, the four lists and the toolbar have no alias; they are reachable only under
     * these generic names.
     */
    public final ConstraintLayout contentLayout;
    public final RecyclerView firstList;
    public final RecyclerView secondList;
    public final RecyclerView thirdList;
    public final RecyclerView fourthList;
    /**
     * titleText is nameText, subtitleText toolbarNameText, detailText initialsText and noteText
     * toolbarInitialsText.
     */
    public final MaterialTextView titleText;
    public final MaterialTextView subtitleText;
    public final MaterialTextView detailText;
    public final MaterialTextView noteText;
    public final MaterialToolbar toolbar;
    /**
     * Label aliases in order: numberFirstOption, contactFirstOption, favouriteOption, blockOption,
     * numberSecondOption, contactSecondOption.
     */
    public final MaterialTextView labelOne;
    public final MaterialTextView labelTwo;
    public final MaterialTextView labelThree;
    public final MaterialTextView labelFour;
    public final MaterialTextView labelFive;
    public final MaterialTextView labelSix;

    /**
     * The same views under the names the contact detail screen reads them by.
     */
    public final ConstraintLayout mainLayout;
    public final NativeAdDetailBinding layoutNativeAd;
    public final AppBarLayout appBarLayout;
    public final MaterialButton headerActionButton;
    public final MaterialButton contactActionButton;
    /**
     * Card names do not follow parameter order: firstCard feeds secondActionCard and sixthCard
     * feeds firstActionCard, so match them by the constructor's assignments, not by position.
     */
    public final MaterialCardView secondActionCard;
    public final MaterialCardView emailCard;
    public final MaterialCardView firstExtraCard;
    public final MaterialCardView secondExtraCard;
    public final MaterialCardView thirdExtraCard;
    public final MaterialCardView firstActionCard;
    public final MaterialCardView nativeAdCard;
    public final MaterialCardView thirdActionCard;
    public final View numberFirstDivider;
    public final View blockDivider;
    public final View numberSecondDivider;
    public final View extraDivider;
    public final View favouriteDivider;
    public final View contactFirstDivider;
    public final AppCompatImageView emailIcon;
    /**
     * Header and toolbar each get a photo, an initials background and an initials text:
     * contactPhoto, initialsBackground and initialsText for the header, and the toolbar-prefixed
     * three for the toolbar.
     */
    public final AppCompatImageView initialsBackground;
    public final AppCompatImageView toolbarInitialsBackground;
    public final AppCompatImageView contactPhoto;
    public final AppCompatImageView toolbarPhoto;
    public final MaterialTextView nameText;
    public final MaterialTextView toolbarNameText;
    public final MaterialTextView initialsText;
    public final MaterialTextView toolbarInitialsText;
    public final MaterialTextView numberFirstOption;
    public final MaterialTextView contactFirstOption;
    public final MaterialTextView favouriteOption;
    public final MaterialTextView blockOption;
    public final MaterialTextView numberSecondOption;
    public final MaterialTextView contactSecondOption;
    /**
     * The ad slot and the header's photos and initials backgrounds under the names the ad callback
     * and the app-bar listener read: large in the expanded header, small in the toolbar.
     */
    public final NativeAdDetailBinding adLayout;
    public final AppCompatImageView largeAvatarView;
    public final AppCompatImageView largeInitialsView;
    public final AppCompatImageView smallAvatarView;
    public final AppCompatImageView smallInitialsView;

    /**
     * The root argument has no generic field and is kept only as mainLayout. Generic fields are
     * set first, then each alias from the same parameter, so every alias refers to exactly what
     * its generic field does. Example: the view passed as iconFour ends up in iconFour,
     * contactPhoto and largeAvatarView.
     */
    public SettingsBinding(ConstraintLayout root, NativeAdDetailBinding includedBinding, AppBarLayout appBar, MaterialButton primaryButton, MaterialButton secondaryButton, MaterialCardView firstCard, MaterialCardView secondCard, MaterialCardView thirdCard, MaterialCardView fourthCard, MaterialCardView fifthCard, MaterialCardView sixthCard, MaterialCardView seventhCard, MaterialCardView eighthCard, View divider1, View divider2, View divider3, View divider4, View divider5, View divider6, AppCompatImageView iconOne, AppCompatImageView iconTwo, AppCompatImageView iconThree, AppCompatImageView iconFour, AppCompatImageView iconFive, ConstraintLayout contentLayout, RecyclerView firstList, RecyclerView secondList, RecyclerView thirdList, RecyclerView fourthList, MaterialTextView titleText, MaterialTextView subtitleText, MaterialTextView detailText, MaterialTextView noteText, MaterialToolbar toolbar, MaterialTextView labelOne, MaterialTextView labelTwo, MaterialTextView labelThree, MaterialTextView labelFour, MaterialTextView labelFive, MaterialTextView labelSix) {
        this.includedBinding = includedBinding;
        this.appBar = appBar;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.fourthCard = fourthCard;
        this.fifthCard = fifthCard;
        this.sixthCard = sixthCard;
        this.seventhCard = seventhCard;
        this.eighthCard = eighthCard;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.divider5 = divider5;
        this.divider6 = divider6;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.contentLayout = contentLayout;
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
        this.fourthList = fourthList;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.noteText = noteText;
        this.toolbar = toolbar;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        // Aliases take the parameters, not the fields, but both receive the same argument, so the
        // objects match.
        this.mainLayout = root;
        this.layoutNativeAd = includedBinding;
        this.appBarLayout = appBar;
        this.headerActionButton = primaryButton;
        this.contactActionButton = secondaryButton;
        this.secondActionCard = firstCard;
        this.emailCard = secondCard;
        this.firstExtraCard = thirdCard;
        this.secondExtraCard = fourthCard;
        this.thirdExtraCard = fifthCard;
        this.firstActionCard = sixthCard;
        this.nativeAdCard = seventhCard;
        this.thirdActionCard = eighthCard;
        this.numberFirstDivider = divider1;
        this.blockDivider = divider2;
        this.numberSecondDivider = divider3;
        this.extraDivider = divider4;
        this.favouriteDivider = divider5;
        this.contactFirstDivider = divider6;
        this.emailIcon = iconOne;
        this.initialsBackground = iconTwo;
        this.toolbarInitialsBackground = iconThree;
        this.contactPhoto = iconFour;
        this.toolbarPhoto = iconFive;
        this.nameText = titleText;
        this.toolbarNameText = subtitleText;
        this.initialsText = detailText;
        this.toolbarInitialsText = noteText;
        this.numberFirstOption = labelOne;
        this.contactFirstOption = labelTwo;
        this.favouriteOption = labelThree;
        this.blockOption = labelFour;
        this.numberSecondOption = labelFive;
        this.contactSecondOption = labelSix;
        // Third names for the ad binding and the header images, matching the pairs set just above.
        this.adLayout = includedBinding;
        this.largeAvatarView = iconFour;
        this.largeInitialsView = iconTwo;
        this.smallAvatarView = iconFive;
        this.smallInitialsView = iconThree;
    }
}
