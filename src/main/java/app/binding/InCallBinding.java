/*
 * Keeps references to the call screen's views in final public fields, filled once by a constructor
 * that takes them in the order the fields are declared. The getters below give many of those views
 * under the names the call screen uses for them, so one view can be reached both by its field and
 * by its getter. Nothing here looks views up or checks them for null; whatever the caller passes
 * is handed back unchanged.
 */
package app.binding;

import android.widget.Chronometer;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textview.MaterialTextView;
import com.torteren.call.dialer.contacts.custom_view.auto_fit_edittext.AutoFitEditText;
import com.torteren.call.dialer.contacts.custom_view.slider.SlideToActView;

public final class InCallBinding {
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView backButton;
    public final AppCompatImageView endCallButton;
    public final AppCompatImageView answerButton;
    public final AppCompatImageView declineButton;
    public final AppCompatImageView incomingLeftButton;
    public final AppCompatImageView recordButton;
    /**
     * These are ConstraintLayout Group objects: setting a Group's visibility applies it to every
     * view the group references, so the group getters below switch whole sets of controls at once.
     */
    public final Group groupIncoming;
    public final Group groupOngoing;
    public final Group groupVideo;
    public final Group groupMerge;
    public final Group groupHold;
    public final Group groupSpeaker;
    public final Group groupKeypad;
    public final Group groupEnd;
    public final AppCompatImageView iconMute;
    public final AppCompatImageView iconSpeaker;
    public final AppCompatImageView iconKeypad;
    public final AppCompatImageView iconHold;
    public final AppCompatImageView iconAdd;
    public final AppCompatImageView iconRecord;
    public final AppCompatImageView iconVideo;
    public final AppCompatImageView iconBluetooth;
    public final AppCompatImageView iconEnd;
    public final AppCompatImageView iconAnswer;
    public final AppCompatImageView iconDecline;
    public final AppCompatImageView iconMessage;
    public final AppCompatImageView iconContacts;
    public final AppCompatImageView iconFlash;
    public final AppCompatImageView iconTransfer;
    public final AppCompatImageView iconMerge;
    public final AppCompatImageView iconRotate;
    public final AppCompatImageView iconLock;
    public final AppCompatImageView iconPause;
    public final AppCompatImageView iconSwap;
    public final AppCompatImageView iconMore;
    public final AppCompatImageView iconFavorite;
    public final AppCompatImageView iconPhoto;
    public final AppCompatImageView iconShare;
    public final AppCompatImageView iconCamera;
    public final AppCompatImageView iconSwitch;
    public final LottieAnimationView waveAnimation;
    public final LottieAnimationView pulseAnimation;
    public final ConstraintLayout mainLayout;
    public final SlideToActView answerSlider;
    public final MaterialTextView titleText;
    public final MaterialTextView subtitleText;
    public final MaterialTextView statusText;
    public final MaterialTextView durationText;
    /**
     * callTimer and secondTimer are both Chronometers; getCallTimerSingle returns secondTimer.
     */
    public final Chronometer callTimer;
    public final MaterialTextView nameText;
    public final MaterialTextView numberText;
    public final MaterialTextView labelText;
    public final Chronometer secondTimer;
    public final MaterialTextView hintText;
    public final MaterialTextView primaryText;
    public final MaterialTextView secondaryText;
    public final MaterialTextView tertiaryText;
    public final MaterialTextView footerText;
    public final MaterialTextView headerText;
    public final MaterialTextView noteText;
    public final AutoFitEditText searchInput;
    public final VideoView videoView;

    /**
     * Assigns each parameter to the field of the same name, one to one. Many parameters share a
     * type, so a swapped argument compiles yet binds the wrong view; for example, passing the
     * intended speaker icon in the iconMute slot makes getBackgroundImage return that speaker
     * icon.
     */
    public InCallBinding(ConstraintLayout rootLayout, AppCompatImageView backButton, AppCompatImageView endCallButton, AppCompatImageView answerButton, AppCompatImageView declineButton, AppCompatImageView incomingLeftButton, AppCompatImageView recordButton, Group groupIncoming, Group groupOngoing, Group groupVideo, Group groupMerge, Group groupHold, Group groupSpeaker, Group groupKeypad, Group groupEnd, AppCompatImageView iconMute, AppCompatImageView iconSpeaker, AppCompatImageView iconKeypad, AppCompatImageView iconHold, AppCompatImageView iconAdd, AppCompatImageView iconRecord, AppCompatImageView iconVideo, AppCompatImageView iconBluetooth, AppCompatImageView iconEnd, AppCompatImageView iconAnswer, AppCompatImageView iconDecline, AppCompatImageView iconMessage, AppCompatImageView iconContacts, AppCompatImageView iconFlash, AppCompatImageView iconTransfer, AppCompatImageView iconMerge, AppCompatImageView iconRotate, AppCompatImageView iconLock, AppCompatImageView iconPause, AppCompatImageView iconSwap, AppCompatImageView iconMore, AppCompatImageView iconFavorite, AppCompatImageView iconPhoto, AppCompatImageView iconShare, AppCompatImageView iconCamera, AppCompatImageView iconSwitch, LottieAnimationView waveAnimation, LottieAnimationView pulseAnimation, ConstraintLayout mainLayout, SlideToActView answerSlider, MaterialTextView titleText, MaterialTextView subtitleText, MaterialTextView statusText, MaterialTextView durationText, Chronometer callTimer, MaterialTextView nameText, MaterialTextView numberText, MaterialTextView labelText, Chronometer secondTimer, MaterialTextView hintText, MaterialTextView primaryText, MaterialTextView secondaryText, MaterialTextView tertiaryText, MaterialTextView footerText, MaterialTextView headerText, MaterialTextView noteText, AutoFitEditText searchInput, VideoView videoView) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.endCallButton = endCallButton;
        this.answerButton = answerButton;
        this.declineButton = declineButton;
        this.incomingLeftButton = incomingLeftButton;
        this.recordButton = recordButton;
        this.groupIncoming = groupIncoming;
        this.groupOngoing = groupOngoing;
        this.groupVideo = groupVideo;
        this.groupMerge = groupMerge;
        this.groupHold = groupHold;
        this.groupSpeaker = groupSpeaker;
        this.groupKeypad = groupKeypad;
        this.groupEnd = groupEnd;
        this.iconMute = iconMute;
        this.iconSpeaker = iconSpeaker;
        this.iconKeypad = iconKeypad;
        this.iconHold = iconHold;
        this.iconAdd = iconAdd;
        this.iconRecord = iconRecord;
        this.iconVideo = iconVideo;
        this.iconBluetooth = iconBluetooth;
        this.iconEnd = iconEnd;
        this.iconAnswer = iconAnswer;
        this.iconDecline = iconDecline;
        this.iconMessage = iconMessage;
        this.iconContacts = iconContacts;
        this.iconFlash = iconFlash;
        this.iconTransfer = iconTransfer;
        this.iconMerge = iconMerge;
        this.iconRotate = iconRotate;
        this.iconLock = iconLock;
        this.iconPause = iconPause;
        this.iconSwap = iconSwap;
        this.iconMore = iconMore;
        this.iconFavorite = iconFavorite;
        this.iconPhoto = iconPhoto;
        this.iconShare = iconShare;
        this.iconCamera = iconCamera;
        this.iconSwitch = iconSwitch;
        this.waveAnimation = waveAnimation;
        this.pulseAnimation = pulseAnimation;
        this.mainLayout = mainLayout;
        this.answerSlider = answerSlider;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
        this.durationText = durationText;
        this.callTimer = callTimer;
        this.nameText = nameText;
        this.numberText = numberText;
        this.labelText = labelText;
        this.secondTimer = secondTimer;
        this.hintText = hintText;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.footerText = footerText;
        this.headerText = headerText;
        this.noteText = noteText;
        this.searchInput = searchInput;
        this.videoView = videoView;
    }

    /*
     * The call screen names the same views after what they show there; these getters give the
     * views under those names.
     */
    public ConstraintLayout getRoot() {
        // Returns rootLayout, the first constructor argument, rather than mainLayout.
        return rootLayout;
    }

    /**
     * The conference-management control is the view stored as backButton; code using either name
     * acts on the same view.
     */
    public AppCompatImageView getManageConferenceButton() {
        return backButton;
    }

    /**
     * The right-hand incoming button is the view stored in recordButton.
     */
    public AppCompatImageView getIncomingRightButton() {
        return recordButton;
    }

    /**
     * The group getters map in declaration order onto groupIncoming through groupEnd: hold info,
     * call controls, hold actions, waiting call, dialpad, incoming, caller info, slide. Example:
     * hiding getDialpadGroup() hides the views referenced by groupHold.
     */
    public Group getHoldInfoGroup() {
        return groupIncoming;
    }

    public Group getCallControlsGroup() {
        return groupOngoing;
    }

    public Group getHoldActionsGroup() {
        return groupVideo;
    }

    public Group getWaitingCallGroup() {
        return groupMerge;
    }

    public Group getDialpadGroup() {
        return groupHold;
    }

    public Group getIncomingGroup() {
        return groupSpeaker;
    }

    public Group getCallerInfoGroup() {
        return groupKeypad;
    }

    public Group getSlideGroup() {
        return groupEnd;
    }

    /**
     * Background image, SIM icon, single SIM icon and add-call icon are the first four image
     * fields, iconMute through iconHold, in that order.
     */
    public AppCompatImageView getBackgroundImage() {
        return iconMute;
    }

    public AppCompatImageView getSimIcon() {
        return iconSpeaker;
    }

    public AppCompatImageView getSimIconSingle() {
        return iconKeypad;
    }

    public AppCompatImageView getAddCallIcon() {
        return iconHold;
    }

    /**
     * The add-call control spans three views: this button (iconAdd), its icon from getAddCallIcon
     * (iconHold) and its label from getAddCallLabel (tertiaryText); all three need updating to
     * change how the control looks.
     */
    public AppCompatImageView getAddCallButton() {
        return iconAdd;
    }

    /**
     * Mute is split the same way: button iconRecord here, icon iconAnswer from getMuteIcon, label
     * footerText from getMuteLabel.
     */
    public AppCompatImageView getMuteButton() {
        return iconRecord;
    }

    public AppCompatImageView getKeypadButton() {
        return iconVideo;
    }

    /**
     * Speaker: button iconBluetooth here, icon iconDecline from getSpeakerIcon.
     */
    public AppCompatImageView getSpeakerButton() {
        return iconBluetooth;
    }

    /**
     * Hold: button iconEnd here, icon iconMessage from getHoldIcon, label headerText from
     * getHoldLabel.
     */
    public AppCompatImageView getHoldButton() {
        return iconEnd;
    }

    public AppCompatImageView getMuteIcon() {
        return iconAnswer;
    }

    public AppCompatImageView getSpeakerIcon() {
        return iconDecline;
    }

    public AppCompatImageView getHoldIcon() {
        return iconMessage;
    }

    /**
     * The twelve dialpad keys 0 to 9, star and hash are the consecutive fields iconContacts
     * through iconShare, in declaration order. Example: key 5 is the sixth in that run, iconLock.
     */
    public AppCompatImageView getDialpadKey0() {
        return iconContacts;
    }

    public AppCompatImageView getDialpadKey1() {
        return iconFlash;
    }

    public AppCompatImageView getDialpadKey2() {
        return iconTransfer;
    }

    public AppCompatImageView getDialpadKey3() {
        return iconMerge;
    }

    public AppCompatImageView getDialpadKey4() {
        return iconRotate;
    }

    public AppCompatImageView getDialpadKey5() {
        return iconLock;
    }

    public AppCompatImageView getDialpadKey6() {
        return iconPause;
    }

    public AppCompatImageView getDialpadKey7() {
        return iconSwap;
    }

    public AppCompatImageView getDialpadKey8() {
        return iconMore;
    }

    public AppCompatImageView getDialpadKey9() {
        return iconFavorite;
    }

    public AppCompatImageView getDialpadKeyStar() {
        return iconPhoto;
    }

    public AppCompatImageView getDialpadKeyHash() {
        return iconShare;
    }

    /**
     * The two dialpad controls after the keys, back and close, are iconCamera and iconSwitch.
     */
    public AppCompatImageView getDialpadBackButton() {
        return iconCamera;
    }

    public AppCompatImageView getDialpadCloseButton() {
        return iconSwitch;
    }

    /**
     * Answer and decline animations are the two Lottie fields, waveAnimation then pulseAnimation.
     */
    public LottieAnimationView getAnswerAnimation() {
        return waveAnimation;
    }

    public LottieAnimationView getDeclineAnimation() {
        return pulseAnimation;
    }

    /**
     * The slide control is answerSlider, the only SlideToActView field.
     */
    public SlideToActView getSlideToAnswer() {
        return answerSlider;
    }

    /**
     * The held caller's name is titleText; the next three getters give state, name and SIM label
     * from subtitleText, statusText and durationText.
     */
    public MaterialTextView getHeldCallerNameText() {
        return titleText;
    }

    public MaterialTextView getCallStateText() {
        return subtitleText;
    }

    public MaterialTextView getCallerNameText() {
        return statusText;
    }

    public MaterialTextView getSimLabelText() {
        return durationText;
    }

    /**
     * The Single getters reach a second, separate set of caller views: state nameText, name
     * numberText, SIM label labelText and timer secondTimer. Updating one set leaves the other
     * showing its old text.
     */
    public MaterialTextView getCallStateTextSingle() {
        return nameText;
    }

    public MaterialTextView getCallerNameTextSingle() {
        return numberText;
    }

    public MaterialTextView getSimLabelTextSingle() {
        return labelText;
    }

    public Chronometer getCallTimerSingle() {
        return secondTimer;
    }

    /**
     * Answer and decline labels are hintText and primaryText; the incoming action text is
     * secondaryText.
     */
    public MaterialTextView getAnswerLabel() {
        return hintText;
    }

    public MaterialTextView getDeclineLabel() {
        return primaryText;
    }

    public MaterialTextView getIncomingActionText() {
        return secondaryText;
    }

    public MaterialTextView getAddCallLabel() {
        return tertiaryText;
    }

    public MaterialTextView getMuteLabel() {
        return footerText;
    }

    public MaterialTextView getHoldLabel() {
        return headerText;
    }

    public MaterialTextView getHideDialpadText() {
        return noteText;
    }

    /**
     * Typed digits go into searchInput, the only AutoFitEditText field.
     */
    public AutoFitEditText getDialpadInput() {
        return searchInput;
    }

    /**
     * Returns videoView, the only VideoView field; getBackgroundImage gives the separate image
     * view iconMute.
     */
    public VideoView getBackgroundVideo() {
        return videoView;
    }
}
