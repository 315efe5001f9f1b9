/*
 * Drives a scrollable update panel. onViewCreated fills the shared itemList with an empty item and
 * a loading item, then fetches update info for sdkType and replaces the loading item with a data
 * item or an error item. The view observes the LiveData fields, which carry the list, the row
 * index to refresh, the action button text, and signals for dismissing, freezing scroll and
 * snapping. RecyclerView callbacks feed totalScroll. A fling or idle state below
 * scrollMinThreshold either snaps back to the threshold or dismisses, and scrollManually blocks
 * tracking during those programmatic moves.
 */
package dev.kiki.common.internal.ui

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import dev.kiki.common.R
import dev.kiki.common.UpdateInfo
import dev.kiki.common.UpdateType
import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.data.entity.Either
import dev.kiki.common.internal.data.entity.ErrorModel
import dev.kiki.common.internal.extension.openUrl
import dev.kiki.common.internal.servicelocator.CommonServiceLocator
import dev.kiki.common.internal.ui.model.UpdateModel
import dev.kiki.common.internal.update.UpdateInfoRepository
import dev.kiki.common.internal.update.mapper.toUpdateInfo
import dev.kiki.common.internal.update.response.UpdateInfoResponseDto
import dev.kiki.common.internal.util.displayHeight
import kotlinx.coroutines.launch

@KikiInternalApi
internal open class UpdateViewModel : ViewModel() {

    protected val _itemLiveData = MutableLiveData<List<Item>>()
    /**
     * This holds the itemList object itself, so later in-place changes are announced only through
     * notifyLiveData.
     */
    internal val itemLiveData: LiveData<List<Item>> = _itemLiveData

    protected val _notifyLiveData = MutableLiveData<Int>()
    internal val notifyLiveData: LiveData<Int> = _notifyLiveData

    protected val _showUpdateButtonLiveData = MutableLiveData<String>()
    internal val showUpdateButtonLiveData: LiveData<String> = _showUpdateButtonLiveData

    protected val _onReleaseButtonLiveData = MutableLiveData<Unit>()
    internal val onReleaseButtonLiveData: LiveData<Unit> = _onReleaseButtonLiveData

    private val _freezeScrollLiveData = MutableLiveData<Unit>()
    internal val freezeScrollLiveData: LiveData<Unit> = _freezeScrollLiveData

    open val sdkType = CommonServiceLocator.sdkType

    open var updateInfo: UpdateInfo? = null
    protected val itemList = mutableListOf<Item>()
    protected val context by lazy {
        CommonServiceLocator.servicesMap[Context::class.java.name] as Context
    }
    protected val updateRepository by lazy {
        CommonServiceLocator.servicesMap[UpdateInfoRepository::class.java.name] as UpdateInfoRepository
    }

    protected val _dismissViewLiveData = MutableLiveData<Unit>()
    internal val dismissViewLiveData: LiveData<Unit> = _dismissViewLiveData

    private val _scrollToMinThresholdLiveData = MutableLiveData<Int>()
    internal val scrollToMinThresholdLiveData: LiveData<Int> = _scrollToMinThresholdLiveData

    protected var dismissCalledBefore = false
    /**
     * Running sum of dy from onRecyclerViewScrolled, overwritten by scrollToMinThreshold.
     */
    protected var totalScroll = 0
    private var lastScrollState = 0
    /**
     * True during a programmatic snap or dismiss, so scroll deltas are ignored until the next idle
     * state clears it.
     */
    private var scrollManually = false

    private val scrollMinThreshold by lazy {
        (CommonServiceLocator.servicesMap[Context::class.java.name] as Context)
            .resources.getDimension(R.dimen.kiki_update_threshold_view).toInt()
    }

    private fun handleSuccess(updateInfoDto: UpdateInfoResponseDto) {
        updateInfo = updateInfoDto.toUpdateInfo()
        // Relies on onViewCreated having put LoadingItem last; removeLast throws on an empty list.
        itemList.removeLast() // Remove LoadingItem
        itemList.add(
            Item.DataItem(UpdateModel.fromUpdateInfo(context, updateInfoDto.toUpdateInfo())).apply {
                // Emits the dismiss signal at once, whatever the update type, besides any emission
                // from dismissView.
                onCloseButtonClicked = { dismissView().also { _dismissViewLiveData.value = Unit } }
                onReleaseNoteButtonClicked = { _onReleaseButtonLiveData.value = Unit }
            }
        )
        // Index of the item just added, for example 1 after the empty item and the new data item,
        // so the view refreshes only that row.
        _notifyLiveData.value = getNotifyIndex()
        val showActionButtonText = updateInfoDto.callToActionTitle
        _showUpdateButtonLiveData.value = showActionButtonText
    }

    private fun handleFailed(error: ErrorModel) {
        itemList.removeLast() // Remove LoadingItem
        itemList.add(
            Item.ErrorItem(error).apply {
                // Retrying restarts from the loading state and fetches again.
                onRetryButtonClicked = { onViewCreated(context) }
            }
        )
        _notifyLiveData.value = getNotifyIndex()
    }

    private fun getNotifyIndex() = itemList.size - 1

    private fun getLoadingItems() = listOf(Item.EmptyItem(::onEmptyItemClicked), Item.LoadingItem)

    private fun onEmptyItemClicked() {
        dismissCalledBefore = true
        dismissView()
    }

    private fun freezeScroll() {
        _freezeScrollLiveData.value = Unit
    }

    private fun scrollViewIfNeeded() {
        if (totalScroll > scrollMinThreshold) return
        scrollViewByTotalScroll()
    }

    private fun scrollViewByTotalScroll() {
        // With a threshold of 100 px, a total of 80 exceeds 70 and snaps back to 100, while a
        // total of 50 dismisses.
        if (totalScroll > (scrollMinThreshold * MIN_THRESHOLD_MULTIPLIER)) scrollToMinThreshold()
        else dismissView()
    }

    private fun scrollToMinThreshold() {
        totalScroll = scrollMinThreshold
        // Target position is the display height minus the threshold, for example 2000 - 100 =
        // 1900.
        _scrollToMinThresholdLiveData.value = displayHeight() - scrollMinThreshold
    }

    protected fun dismissView() {
        viewModelScope.launch {
            // True while the list still shows the loading or error state
            val isInErrorMode = itemList.indexOfLast { it is Item.ErrorItem || it is Item.LoadingItem } >= 0
            // Otherwise, for example for any other update type once data is shown, no dismiss
            // signal is sent.
            if (
                updateInfo?.updateType == UpdateType.SOFT ||
                updateInfo?.updateType == UpdateType.HARD ||
                isInErrorMode
            ) {
                scrollManually = true
                _dismissViewLiveData.value = Unit
            }
        }
    }

    open fun onBackPressed() {
        // Nothing
    }

    open fun onViewCreated(context: Context) {
        itemList.clear()
        itemList.addAll(getLoadingItems())
        _itemLiveData.value = itemList
        viewModelScope.launch {
            when (val either = updateRepository.getUpdateInfo(sdkType)) {
                is Either.Success -> handleSuccess(either.value)
                is Either.Failure -> handleFailed(either.error)
            }
        }
    }

    fun onRecyclerViewScrolled(dy: Int) {
        // Deltas still add up while a loading or error item is last, but only a fling (settling
        // state) that leaves totalScroll below the threshold triggers a snap or dismiss.
        if (scrollManually) return
        totalScroll += dy
        if (itemList.last() is Item.ErrorItem || itemList.last() is Item.LoadingItem) return
        if (lastScrollState != RecyclerView.SCROLL_STATE_SETTLING) return
        if (totalScroll < scrollMinThreshold) {
            scrollManually = true
            freezeScroll()
            scrollViewByTotalScroll()
        }
    }

    fun onScrollStateChanged(newState: Int) {
        // Stored so onRecyclerViewScrolled can act only during flings.
        lastScrollState = newState
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        // A drag that stops at or below the threshold is handled here; after a programmatic move
        // only the flag is reset.
        if (!scrollManually) scrollViewIfNeeded()
        scrollManually = false
    }

    internal open fun onActionButtonClicked() {
        // Does nothing until a successful load has set updateInfo.
        updateInfo?.also { info ->
            if (info.hasExternalLink()) context.openUrl(info.link)
            else handleActionButtonClickedWhenLinkIsEmpty()
        }
    }

    open fun handleActionButtonClickedWhenLinkIsEmpty() {
        // Throws unless a subclass overrides it.
        throw NotImplementedError("handleActionButtonClickedWhenLinkIsEmpty is not implemented!")
    }

    private companion object {
        /**
         * Fraction of scrollMinThreshold above which a short scroll snaps back instead of
         * dismissing.
         */
        const val MIN_THRESHOLD_MULTIPLIER = 0.7f
    }
}
