/*
 * No-argument function that returns the same fragment it was built with on every call.
 */
package app.conversation

import androidx.fragment.app.Fragment

internal class FragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {

    override operator fun invoke() = fragment

}
