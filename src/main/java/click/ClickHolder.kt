package click

/** Holds the click listener that a link span (LinkSpan mode 0) passes its clicks on to. */
class ClickHolder(val listener: Any?)
