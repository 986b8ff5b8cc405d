// Stand-in for the name app.provider.ProviderFunction: kotlin.jvm.functions.Function0, which
// DispatchingAction implements.
package app.provider

typealias ProviderFunction = () -> Any?
