// Stand-in for AppIntro's AppIntro2 (AppIntro is not served): the intro activity base, as AppIntroBase.
package com.github.appintro

abstract class AppIntro2 : AppIntroBase()
