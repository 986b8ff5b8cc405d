/*
 * Lazily yields the host activity's ViewModelStore when kind is 0, or its default ViewModel
 * creation extras for any other kind.
 */
package ads2

class ActivityStoreProvider(
    val fragment: DialerSetupFragment,
    val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                fragment.requireActivity().viewModelStore
            }
            else -> {
                fragment.requireActivity().defaultViewModelCreationExtras
            }

        }
    }
}
