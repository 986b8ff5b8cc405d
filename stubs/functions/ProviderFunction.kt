// Stand-in for the name functions.ProviderFunction: kotlin.jvm.functions.Function0, the deferred block
// that TaskRunnable's kind 5 runs.
package functions

typealias ProviderFunction = () -> Any?
