package app.functions

/**
 * A function of no arguments that supplies a value when invoked.
 */
interface ProviderFunction : () -> Any
