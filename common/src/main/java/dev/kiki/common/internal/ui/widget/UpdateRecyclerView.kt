package dev.kiki.common.internal.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A slightly-customized [RecyclerView] which scales down the vertical fling velocity
 * to create a bit friendlier scrolling view.
 */
internal class UpdateRecyclerView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attr, defStyleAttr) {

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        // Only vertical velocity is scaled by two thirds: 3000 becomes 2000, and toInt truncates
        // fractions toward zero.
        return super.fling(velocityX, (velocityY * FLING_SPEED_FACTOR).toInt())
    }

    private companion object {
        const val FLING_SPEED_FACTOR = 2 / 3f
    }
}
