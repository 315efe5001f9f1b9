/*
 * An abstract fragment that shows update items in a RecyclerView, with a subclass-supplied action
 * view under it, driven by an UpdateViewModel shared with the activity. onCreateView inflates the
 * binding and inserts the action view, whose clicks go to the view model. onViewCreated sets up
 * the list, subscribes to the view model's LiveData streams and sets the layout direction from the
 * preferred locale, then follows LocaleManager's flow. Scroll events go back to the view model,
 * and a dismiss request scrolls to position 0 and, 200 ms later, tells the BottomSheetCommunicator
 * set by the host.
 */
package dev.kiki.common.internal.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dev.kiki.common.R
import dev.kiki.common.databinding.KikiFragmentUpdateBinding
import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.extension.layoutDirection
import dev.kiki.common.internal.extension.visible
import dev.kiki.common.internal.locale.LocaleManager
import dev.kiki.common.internal.servicelocator.CommonServiceLocator
import dev.kiki.common.internal.ui.scroller.LinearLayoutManagerWithSmoothScroller
import dev.kiki.common.internal.update.ConfigRepository
import kotlinx.coroutines.flow.collect
import java.util.Locale

@KikiInternalApi
abstract class UpdateFragment<ActionView : View> : Fragment() {

    /**
     * Backing field for [callToActionView], set in [onCreateView].
     */
    private var _callToActionView: ActionView? = null

    /**
     * The action view placed in the action button container.
     */
    protected val callToActionView: ActionView
        get() = _callToActionView!!

    /**
     * Scoped to the host activity, so its state outlives this fragment's view and is shared with
     * other fragments of that activity; open so a subclass can replace it.
     */
    @KikiInternalApi
    internal open val viewModel: UpdateViewModel by activityViewModels()
    /**
     * Looked up by class name in the service locator on first use; if nothing is registered under
     * that key the cast fails.
     */
    private val configRepository: ConfigRepository by lazy {
        CommonServiceLocator.servicesMap[ConfigRepository::class.java.name] as ConfigRepository
    }
    private var _binding: KikiFragmentUpdateBinding? = null
    protected val binding get() = _binding!!
    /**
     * Set by the host and cleared in onDestroyView, so a dismiss that fires after that notifies no
     * one.
     */
    private var bottomSheetCommunicator: BottomSheetCommunicator? = null

    /**
     * Called on each onCreateView; the returned view is given the actionView id, a click handler
     * and visibility before it is added to the container.
     */
    abstract fun getActionView(): ActionView

    protected abstract fun updateActionButtonTitle(label: String)

    @KikiInternalApi
    interface BottomSheetCommunicator {
        fun onBottomSheetDismissed()
    }

    private val updateAdapter = UpdateAdapter()

    fun setBottomSheetCommunicator(communicator: BottomSheetCommunicator) {
        this.bottomSheetCommunicator = communicator
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val newBinding = KikiFragmentUpdateBinding.inflate(inflater)

        // Set View
        val view = getActionView()
        view.id = R.id.actionView
        view.setOnClickListener { viewModel.onActionButtonClicked() }
        view.visible()
        _callToActionView = view
        // Goes through the getter, which only works because _callToActionView was assigned on the
        // line above.
        newBinding.actionButtonContainer.addView(callToActionView)
        _binding = newBinding

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initUI must run first: the observers cast the layout manager and scroll the list, so
        // both it and the adapter have to be in place.
        initUI()
        observeOnViewModel()
        updateUiByLocale()
        observeOnLocaleChanges()
    }

    @KikiInternalApi
    open fun initUI() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManagerWithSmoothScroller(requireContext())
            adapter = updateAdapter
        }
    }

    private fun observeOnViewModel() {

        viewModel.itemLiveData.observe(viewLifecycleOwner) {
            setItem(it)
        }

        viewModel.notifyLiveData.observe(viewLifecycleOwner) {
            updateAdapter.notifyItemChanged(it)
        }

        viewModel.dismissViewLiveData.observe(viewLifecycleOwner) {
            dismissView()
        }

        // The cast fails if a subclass overrides initUI with a layout manager that is not a
        // LinearLayoutManager; the emitted value is the pixel offset from item 1's top.
        viewModel.scrollToMinThresholdLiveData.observe(viewLifecycleOwner) {
            (binding.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                ITEM_POSITION,
                it
            )
        }

        viewModel.showUpdateButtonLiveData.observe(viewLifecycleOwner) {
            binding.actionButtonContainer.visible()
            callToActionView.visible()
            // A null title is shown as an empty label.
            updateActionButtonTitle(it.orEmpty())
        }

        viewModel.onReleaseButtonLiveData.observe(viewLifecycleOwner) {
            binding.recyclerView.smoothScrollToPosition(ITEM_POSITION)
        }

        // Suppressing layout and releasing it at once stops the scroll in progress; each step is
        // guarded on its own, so a failure in the first still lets the second run.
        viewModel.freezeScrollLiveData.observe(viewLifecycleOwner) {
            // Runs the block and ignores any exception it throws
            fun safeCall(func: () -> Unit) {
                try {
                    func()
                } catch (e: Exception) {
                }
            }
            safeCall {
                binding.recyclerView.suppressLayout(true)
            }
            safeCall {
                binding.recyclerView.suppressLayout(false)
            }
        }

        // Called after every observer is registered, so values the view model posts in response
        // are delivered.
        viewModel.onViewCreated(requireContext())
    }

    /**
     * The default reads the stored preference for the first call; later calls pass the locale
     * emitted by LocaleManager.
     */
    private fun updateUiByLocale(locale: Locale = configRepository.getPreferredLocale()) {
        binding.root.layoutDirection = locale.layoutDirection
    }

    private fun observeOnLocaleChanges() {
        // Collection pauses while the fragment is below STARTED and is cancelled when its
        // lifecycle is destroyed.
        lifecycleScope.launchWhenStarted {
            LocaleManager.localeFlow.collect {
                updateUiByLocale(it)
            }
        }
    }

    private val scrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is the vertical change in pixels since the last callback, positive when the
                // list scrolls toward later items.
                viewModel.onRecyclerViewScrolled(dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                viewModel.onScrollStateChanged(newState)
            }
        }

    private fun setItem(list: List<Item>) {
        // Each new list replaces the old one and the list then scrolls to item 1.
        updateAdapter.items = list
        scrollToMinOffset()
        // Each list, as after a retry, comes here, so the one listener is added once.
        binding.recyclerView.removeOnScrollListener(scrollListener)
        binding.recyclerView.addOnScrollListener(scrollListener)
    }

    private fun scrollToMinOffset() {
        binding.recyclerView.smoothScrollToPosition(ITEM_POSITION)
    }

    private fun dismissView() {
        // DISMISS_ANIMATION_DURATION of 200 ms leaves time for the scroll to position 0 before the
        // host is told.
        binding.recyclerView.smoothScrollToPosition(EMPTY_POSITION)
        binding.recyclerView.postDelayed(
            { dismiss() },
            DISMISS_ANIMATION_DURATION
        )
    }

    private fun dismiss() {
        bottomSheetCommunicator?.onBottomSheetDismissed()
    }

    companion object {
        /**
         * ITEM_POSITION is the adapter position scrolled to when content is shown, EMPTY_POSITION
         * the one scrolled to on dismiss.
         */
        const val ITEM_POSITION = 1
        const val EMPTY_POSITION = 0
        const val DISMISS_ANIMATION_DURATION = 200L

        const val TAG = "UpdateBottomSheet"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the host reference here means a dismiss posted before the view was destroyed
        // ends without a callback.
        bottomSheetCommunicator = null
    }
}
