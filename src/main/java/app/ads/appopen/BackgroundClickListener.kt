package app.ads.appopen

/**
 * Completion listener handed with each app-open show; AdDismissCallback takes it but nothing
 * waits on the show, so it carries no action.
 */
class BackgroundClickListener
