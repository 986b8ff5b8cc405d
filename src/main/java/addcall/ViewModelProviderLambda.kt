/*
 * Returns the activity's ViewModelStore for kind 0 and its default creation extras for any other
 * kind.
 */
package addcall

import com.torteren.call.dialer.contacts.add_call.AddCallActivity

class ViewModelProviderLambda(
    private val activity: AddCallActivity,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
