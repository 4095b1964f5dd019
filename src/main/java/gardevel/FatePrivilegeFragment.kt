/*
 * Displays one privilege item's title and description. The item travels as a parcelable argument
 * set by newInstance, is read back in onAttach and is bound once the view exists; the binding is
 * only set between onCreateView and onDestroyView.
 */
package gardevel

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.welvidor.ivp.core.api.model.SeekVipPrivilegeItem
import databinding.FateBinding

class FatePrivilegeFragment : Fragment() {
    private lateinit var privilege: SeekVipPrivilegeItem

    private var binding: FateBinding? = null
    /**
     * Throws if called while no view exists, for example after onDestroyView has cleared the
     * binding.
     */
    private fun requireBinding() = binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws if the argument is missing, so the fragment must be created through newInstance;
        // reading it here also restores the item after the fragment is recreated.
        privilege = requireArguments().getParcelable<Parcelable>(ARG_FATE_PRIVILEGE)!! as SeekVipPrivilegeItem
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FateBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindPrivilege()
    }

    private fun bindPrivilege() {
        requireBinding().title.text = privilege.title
        requireBinding().desc.text = privilege.desc
    }

    companion object {
        private const val ARG_FATE_PRIVILEGE = "fate_privilege"
        fun newInstance(privilege: SeekVipPrivilegeItem): FatePrivilegeFragment {
            return FatePrivilegeFragment().apply { arguments = bundleOf(ARG_FATE_PRIVILEGE to
                privilege) }
        }
    }
}
