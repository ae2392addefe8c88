package com.zenrevo.libraries.xt.ar.abstracts

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * rotationRequested is written as-is to the host activity's requestedOrientation. A non-zero
 * optionsMenuRes turns the options menu on.
 */
abstract class AbstractBaseFragment<B : ViewBinding>(
    protected val rotationRequested: Int,
    @param:LayoutRes protected val layoutRes: Int,
    @param:MenuRes private val optionsMenuRes: Int = 0
) : Fragment() {

    lateinit var binding: B
        protected set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Orientation is also set again in onStart, so it is restored when this fragment comes
        // back after another screen changed it.
        requireActivity().requestedOrientation = rotationRequested
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Zero means no menu, so onCreateOptionsMenu is never requested.
        setHasOptionsMenu(optionsMenuRes != 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = bindingBuild(inflater, container, false)
        // The view lifecycle stops LiveData observers at onDestroyView rather than when the
        // fragment is destroyed.
        (binding as? ViewDataBinding)?.lifecycleOwner = viewLifecycleOwner // Specify the fragment view as the lifecycle owner to allowe observe LiveData objects!
        return bindingRoot()
    }

    /**
     * Builds the binding. By default layoutRes is inflated with data binding; fragments whose
     * layout has a plain ViewBinding override this.
     */
    @Suppress("UNCHECKED_CAST")
    protected open fun bindingBuild(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): B =
        DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutRes, container, attachToParent) as B

    protected open fun bindingRoot(): View = binding.root

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (optionsMenuRes != 0) {
            inflater.inflate(optionsMenuRes, menu)
            findMenuItems(menu)
        }
    }

    /**
     * Should be overriden in cases when options menus are inflated.
     * Objects menu entries can be found with {@code menu.findItem(int)}
     *
     * @param menu used in onCreateOptonsMenu, should be resolved to menu entries in custom implementation
     */
    protected open fun findMenuItems(menu: Menu) {
        // implemented in concrete fragment when needed
    }


    override fun onDestroyView() {
        // binding is lateinit, so this throws if onCreateView never assigned it.
        (binding as? ViewDataBinding)?.unbind()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        requireActivity().requestedOrientation = rotationRequested
    }
}
