/*
 * Returns the host activity's default ViewModel factory when invoked, and requireActivity throws
 * once the fragment is detached.
 */
package app.dialer

import app.functions.ProviderFunction
import kotlin.jvm.internal.Lambda

class ActivityFactoryLambda(val owner: DialerFragment) : Lambda<Any>(0), ProviderFunction {
    
    override fun invoke(): Any {
        return  owner.requireActivity().defaultViewModelProviderFactory
    } }
