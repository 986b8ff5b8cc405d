// Stand-in for AppIntro's AppIntroPageTransformerType (AppIntro is not served): the page transition.
package com.github.appintro

sealed class AppIntroPageTransformerType {
    object Fade : AppIntroPageTransformerType()
}
