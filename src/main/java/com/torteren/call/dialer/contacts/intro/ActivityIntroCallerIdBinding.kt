package com.torteren.call.dialer.contacts.intro

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.torteren.call.dialer.contacts.R

/** Views of activity_intro_caller_id: the picture and the Allow and Skip buttons. */
class ActivityIntroCallerIdBinding(
    val root: ConstraintLayout,
    val illustration: AppCompatImageView,
    val allowButton: MaterialButton,
    val skipButton: MaterialButton,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityIntroCallerIdBinding {
            val root = inflater.inflate(R.layout.activity_intro_caller_id, null, false) as ConstraintLayout
            return ActivityIntroCallerIdBinding(
                root,
                ActivityIntroBinding.require(root, R.id.caller_id_illustration),
                ActivityIntroBinding.require(root, R.id.caller_id_allow),
                ActivityIntroBinding.require(root, R.id.caller_id_skip),
            )
        }
    }
}
