/*
 * Carries references to eighteen views of a content screen, among them two Lottie animations, a
 * slide-to-act control, a switch button and a video view, as final fields set once by the
 * constructor.
 */
package app.binding;

import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.torteren.call.dialer.contacts.custom_view.slider.SlideToActView;
import com.torteren.call.dialer.contacts.custom_view.switch_button.SwitchButton;

public final class MainContentBinding {
   public final ConstraintLayout rootLayout;
   public final AppCompatImageView backImage;
   public final AppCompatImageView closeImage;
   public final MaterialButton actionButton;
   /**
    * blurCard is filled from the constructor's firstCard argument.
    */
   public final MaterialCardView blurCard;
   public final MaterialCardView secondCard;
   public final AppCompatImageView leftIcon;
   public final AppCompatImageView rightIcon;
   /**
    * firstAnimation and secondAnimation share a type, and the constructor sets them from its tenth
    * and eleventh arguments, in that order.
    */
   public final LottieAnimationView firstAnimation;
   public final MaterialTextView subtitleText;
   public final LottieAnimationView secondAnimation;
   public final ConstraintLayout contentLayout;
   public final SlideToActView slideToAct;
   public final SwitchButton switchButton;
   public final MaterialToolbar toolbar;
   public final MaterialTextView titleText;
   public final VideoView videoView;
   /**
    * relativeLayout comes from relativeContainer, the second constructor argument.
    */
   public final RelativeLayout relativeLayout;

   /**
    * Argument order differs from field order: relativeContainer comes second, and subtitleText
    * follows titleText near the end. Callers must match this parameter list, not the field list.
    * The two MaterialTextView, two LottieAnimationView, two MaterialCardView and three
    * AppCompatImageView arguments can be swapped among themselves without a compile error.
    */
   public MainContentBinding(
      ConstraintLayout rootLayout,
      RelativeLayout relativeContainer,
      AppCompatImageView backImage,
      AppCompatImageView closeImage,
      MaterialButton actionButton,
      MaterialCardView firstCard,
      MaterialCardView secondCard,
      AppCompatImageView leftIcon,
      AppCompatImageView rightIcon,
      LottieAnimationView firstAnimation,
      LottieAnimationView secondAnimation,
      ConstraintLayout contentLayout,
      SlideToActView slideToAct,
      SwitchButton switchButton,
      MaterialToolbar toolbar,
      MaterialTextView titleText,
      MaterialTextView subtitleText,
      VideoView videoView
   ) {
      this.rootLayout = rootLayout;
      this.relativeLayout = relativeContainer;
      this.backImage = backImage;
      this.closeImage = closeImage;
      this.actionButton = actionButton;
      this.blurCard = firstCard;
      this.secondCard = secondCard;
      this.leftIcon = leftIcon;
      this.rightIcon = rightIcon;
      this.firstAnimation = firstAnimation;
      this.secondAnimation = secondAnimation;
      this.contentLayout = contentLayout;
      this.slideToAct = slideToAct;
      this.switchButton = switchButton;
      this.toolbar = toolbar;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.videoView = videoView;
   }

   /**
    * Returns the first constructor argument, the outermost layout of this binding.
    */
   public ConstraintLayout getRoot() {
      return rootLayout;
   }
}
