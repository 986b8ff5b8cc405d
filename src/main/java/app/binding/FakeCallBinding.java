/*
 * Holds the fake-call screen's 28 views in final public fields, each set once by the single
 * constructor; nothing is looked up here, and getVideoView() returns the stored video view. Eleven
 * parameters are AppCompatImageView and six are MaterialTextView, so position in the 28-argument
 * call is what binds each view to its name.
 */
package app.binding;

import android.widget.Chronometer;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textview.MaterialTextView;
import com.torteren.call.dialer.contacts.custom_view.slider.SlideToActView;

/**
 * Holds the views of the fake incoming-call screen, in the order FakeCallScreenActivity looks
 * them up. The root is passed twice: as the root and as the layout padded for the system bars.
 */
public final class FakeCallBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView endCallButton;
    public final AppCompatImageView acceptCallButton;
    public final AppCompatImageView declineCallButton;
    /**
     * The four Group fields are ConstraintLayout helpers that draw nothing. Visibility or
     * elevation set on one is applied to each view it references, so one call shows or hides a
     * whole set of controls.
     */
    public final Group controlsGroup;
    public final Group answerGroup;
    public final Group ongoingGroup;
    public final Group slideGroup;
    public final AppCompatImageView backgroundImage;
    public final AppCompatImageView keypadButton;
    public final AppCompatImageView speakerButton;
    public final AppCompatImageView addCallButton;
    public final AppCompatImageView muteButton;
    public final AppCompatImageView messageButton;
    public final AppCompatImageView actionButton;
    public final AppCompatImageView moreButton;
    /**
     * answerLottieView is the seventeenth argument and declineLottieView the eighteenth; both have
     * the same type, so swapping them compiles.
     */
    public final LottieAnimationView answerLottieView;
    public final LottieAnimationView declineLottieView;
    public final ConstraintLayout rootLayout;
    public final SlideToActView slideToActView;
    public final MaterialTextView stateTextView;
    public final MaterialTextView nameTextView;
    public final MaterialTextView numberTextView;
    /**
     * The Chronometer shows time elapsed since its base, an elapsedRealtime value, and only ticks
     * between start() and stop().
     */
    public final Chronometer timerChronometer;
    /**
     * downloadAnswerImage, downloadDeclineImage and recordButton are MaterialTextView despite
     * their names, so they take text and compound drawables, not image setters.
     */
    public final MaterialTextView downloadAnswerImage;
    public final MaterialTextView downloadDeclineImage;
    public final MaterialTextView recordButton;
    public final VideoView backgroundVideoView;

    /**
     * The argument order is: root, three call buttons, four groups, the background image, eight
     * control images from keypad to more, two Lottie views, rootLayout, the slider, the state,
     * name and number texts, the chronometer, three more text views and the video view. Same-type
     * neighbours swapped here compile unnoticed.
     */
    public FakeCallBinding(ConstraintLayout root, AppCompatImageView endCallButton, AppCompatImageView acceptCallButton, AppCompatImageView declineCallButton, Group controlsGroup, Group answerGroup, Group ongoingGroup, Group slideGroup, AppCompatImageView backgroundImage, AppCompatImageView keypadButton, AppCompatImageView speakerButton, AppCompatImageView addCallButton, AppCompatImageView muteButton, AppCompatImageView messageButton, AppCompatImageView actionButton, AppCompatImageView moreButton, LottieAnimationView answerLottieView, LottieAnimationView declineLottieView, ConstraintLayout rootLayout, SlideToActView slideToActView, MaterialTextView stateTextView, MaterialTextView nameTextView, MaterialTextView numberTextView, Chronometer timerChronometer, MaterialTextView downloadAnswerImage, MaterialTextView downloadDeclineImage, MaterialTextView recordButton, VideoView backgroundVideoView) {
        this.root = root;
        this.endCallButton = endCallButton;
        this.acceptCallButton = acceptCallButton;
        this.declineCallButton = declineCallButton;
        this.controlsGroup = controlsGroup;
        this.answerGroup = answerGroup;
        this.ongoingGroup = ongoingGroup;
        this.slideGroup = slideGroup;
        this.backgroundImage = backgroundImage;
        this.keypadButton = keypadButton;
        this.speakerButton = speakerButton;
        this.addCallButton = addCallButton;
        this.muteButton = muteButton;
        this.messageButton = messageButton;
        this.actionButton = actionButton;
        this.moreButton = moreButton;
        this.answerLottieView = answerLottieView;
        this.declineLottieView = declineLottieView;
        this.rootLayout = rootLayout;
        this.slideToActView = slideToActView;
        this.stateTextView = stateTextView;
        this.nameTextView = nameTextView;
        this.numberTextView = numberTextView;
        this.timerChronometer = timerChronometer;
        this.downloadAnswerImage = downloadAnswerImage;
        this.downloadDeclineImage = downloadDeclineImage;
        this.recordButton = recordButton;
        this.backgroundVideoView = backgroundVideoView;
    }

    /** The background video, under the name the video listeners read. */
    public VideoView getVideoView() {
        // This is the same instance as backgroundVideoView, so calls through either act on one
        // VideoView.
        return backgroundVideoView;
    }
}
