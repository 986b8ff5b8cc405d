/*
 * Function object that returns the activity's default ViewModel provider factory when invoked.
 */
package addcall

import com.torteren.call.dialer.contacts.add_call.AddCallActivity

class DefaultViewModelFactoryLambda(
    private val activity: AddCallActivity,
) : () -> Any {
    override fun invoke(): Any = activity.defaultViewModelProviderFactory
}
