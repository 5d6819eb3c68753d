package com.replayinfolibrary.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

/**
 * A panel over the map that the user drags up and down by its handle between three steps (tops,
 * from high to low: up to the top-limit view, half the screen, only its head showing); it snaps to
 * the nearest step on release. The offset listener hears every move: the panel's top, the top
 * limit, the step it settled on (-1 while dragged), the height it moves in, and the steps.
 */
open class DraggableScrollViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var topLimitView: View? = null
    private var offsetListener: ((Int, Int, Int, Int, List<Int>) -> Unit)? = null
    private var steps: List<Int> = emptyList()
    private var currentStep = initialStep
    private var downY = 0f
    private var downTop = 0f

    init {
        orientation = VERTICAL
    }

    /** The panel is not dragged above this view's bottom. */
    fun setTopLimitView(view: View?) {
        topLimitView = view
    }

    fun setTopOffsetListener(listener: (top: Int, bottom: Int, move: Int, maxHeight: Int, stepList: List<Int>) -> Unit) {
        offsetListener = listener
    }

    /** Moves the panel to the step. */
    fun setCurrentStepOffset(step: Int) {
        currentStep = step.coerceIn(0, 2)
        if (steps.isNotEmpty()) moveTo(steps[currentStep], currentStep)
    }

    /** The view the user drags the panel by. */
    @SuppressLint("ClickableViewAccessibility")
    fun setDragHandle(handle: View) {
        handle.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downY = event.rawY
                    downTop = translationY
                }
                MotionEvent.ACTION_MOVE -> if (steps.isNotEmpty()) {
                    moveTo((downTop + event.rawY - downY).toInt().coerceIn(steps.first(), steps.last()), -1)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (steps.isNotEmpty()) {
                    val top = translationY.toInt()
                    currentStep = steps.indices.minByOrNull { kotlin.math.abs(steps[it] - top) } ?: initialStep
                    moveTo(steps[currentStep], currentStep)
                }
            }
            true
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val parentHeight = (parent as? View)?.height ?: 0
        if (parentHeight <= 0) return
        val limit = topLimitView?.bottom ?: 0
        val head = (getChildAt(0)?.height ?: 0) + (getChildAt(1)?.height ?: 0)
        val newSteps = listOf(limit, parentHeight / 2, (parentHeight - head).coerceAtLeast(parentHeight / 2))
        if (newSteps != steps) {
            steps = newSteps
            moveTo(steps[currentStep], currentStep)
        }
    }

    private fun moveTo(top: Int, step: Int) {
        translationY = top.toFloat()
        val parentHeight = (parent as? View)?.height ?: 0
        offsetListener?.invoke(top, topLimitView?.bottom ?: 0, step, parentHeight, steps)
    }

    companion object {
        /** The step the panel starts at (half the screen). */
        const val initialStep = 1
    }
}
