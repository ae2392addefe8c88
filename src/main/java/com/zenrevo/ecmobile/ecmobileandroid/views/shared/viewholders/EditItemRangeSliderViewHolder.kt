/*
 * Binds an EditItem to a row that edits a number between a minimum and maximum with a seek bar and
 * minus/plus buttons. The seek bar holds a 0–100 percentage of the min–max span. Dragging it
 * rewrites data.value and reports the item once, when the drag ends. Each button press moves the
 * value by data.step, clamps it to the limits, moves the bar to match and reports the item.
 * Holding a button repeats its click every 40 ms through a Handler and Runnable kept in fields,
 * which the button's touch listener cancels on release. bindPayload only toggles whether the
 * controls are enabled.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders

import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.EditItem
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters.EditItemAdapter

import java.util.Locale

/**
 * Each bind replaces every listener, so a recycled holder acts only on the EditItem it was most
 * recently bound to.
 */
class EditItemRangeSliderViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView), EditItemAdapter.Binder<EditItem> {

    private val valueLabelTextView: TextView = itemView.findViewById(R.id.valueLabelTextView)
    private val rangeStepBar : SeekBar = itemView.findViewById(R.id.rangeStepBar)
    private var rangeValueTextView: TextView = itemView.findViewById(R.id.rangeValueTextView)
    private val minValueTextView: TextView = itemView.findViewById(R.id.minValueTextView)
    private val maxValueTextView: TextView = itemView.findViewById(R.id.maxValueTextView)

    internal var minusButton: ImageButton = itemView.findViewById(R.id.minusButton)
    internal var plusButton: ImageButton = itemView.findViewById(R.id.plusButton)

    /**
     * These two fields are set only while a long press on the minus button is repeating; the touch
     * listener sets both back to null when the press ends.
     */
    internal var minLongPressHandler: Handler? = null
    internal var minLongPressRunnable: Runnable? = null

    internal var maxLongPressHandler: Handler? = null
    internal var maxLongPressRunnable: Runnable? = null

    /**
     * Called with adapterPosition and the changed item; while it is null, edits stay only in data.
     */
    private var onItemChange: ((Int, EditItem) -> Unit)? = null

    fun setOnItemChange(onItemChange: ((Int, EditItem) -> Unit)?) {
        this.onItemChange = onItemChange
    }

    override fun bind(data: EditItem) {
        valueLabelTextView.text = data.valueLabel
        valueLabelTextView.visibility = if(TextUtils.isEmpty(data.valueLabel)) View.GONE else View.VISIBLE
        rangeValueTextView.text = StringBuilder().append(data.value ?: "").append(data.unit).toString()
        minValueTextView.text = data.minValue + data.unit
        maxValueTextView.text = data.maxValue + data.unit
        // A null isEnabled counts as disabled.
        val itemEnabled = data.isEnabled == true
        rangeStepBar.isEnabled = itemEnabled
        rangeStepBar.isClickable = itemEnabled
        minusButton.isEnabled = itemEnabled
        plusButton.isEnabled = itemEnabled

        // The decimal places come from the step's text. For a step of 0.25 the text is "0.25" with
        // its dot at index 1, so decimal = 4 - 1 - 1 = 2, and values are then formatted with
        // "%.2f".
        val stepString = Math.abs(data.step).toString()
        val step = stepString.indexOf('.')
        val decimal = stepString.length - step - 1
        // A missing value or limit is parsed as 0.
        val value = data.value?.toFloat() ?: 0.toFloat()
        val minValue = data.minValue?.toFloat() ?: 0.toFloat()
        val maxValue = data.maxValue?.toFloat() ?: 0.toFloat()


        // Maps the value to a percentage of the span: min 10, max 20 and value 12.5 give (2.5 /
        // 10) * 100 = 25. When max equals min and the value does too, 0/0 gives NaN, which
        // Kotlin's toInt turns into 0.
        rangeStepBar.progress = (((value - minValue) / (maxValue -minValue) * 100).toFloat()).toInt();
        rangeStepBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                // b is true only for user drags, so progress set by the buttons or by bind does
                // not rewrite the value.
                if (b) {
                    val minValue = data.minValue?.toFloat() ?: 0.toFloat() // Get the min value from data
                    val maxValue = data.maxValue?.toFloat() ?: 0.toFloat() // Get the max value from data
                    // Inverse of the mapping in bind: progress 25 with min 10 and max 20 gives 10
                    // * 25 / 100 + 10 = 12.5. Dragging therefore moves in hundredths of the span,
                    // not in steps.
                    val value = (maxValue - minValue) * i / 100 + minValue

                    if(value > maxValue) {
                        data.value =  maxValue.toString()
                    } else if (value < minValue) {
                        data.value =  minValue.toString()
                    } else {
                        // Locale.ROOT keeps '.' as the decimal separator, so the toFloat calls can
                        // read the text back.
                        data.value =  "%.${decimal}f".format(Locale.ROOT, value)
                    }
                    rangeValueTextView.text = data.value + data.unit
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // The item is reported once, when the finger lifts, not on every progress change.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                onItemChange?.invoke(adapterPosition, data)
            }
        })

        minusButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val value = data.value?.toFloat() ?: 0.toFloat()
                val minValue = data.minValue?.toFloat() ?: 0.toFloat()
                val maxValue = data.maxValue?.toFloat() ?: 0.toFloat()


                // The test is strict, so a result that reaches or passes the minimum becomes the
                // minValue text itself. With value 10.3, step 0.5 and min 10, 9.8 is not above 10,
                // so the value becomes minValue.
                if(value - data.step > minValue) {
                    data.value =  "%.${decimal}f".format(Locale.ROOT, value - data.step)
                } else {
                    data.value = data.minValue
                }
                rangeValueTextView.text = data.value + data.unit
                val newValue = data.value?.toFloat() ?: 0.toFloat()
                rangeStepBar.progress = (( (newValue - minValue) / (maxValue -minValue) * 100).toFloat()).toInt();
                onItemChange?.invoke(adapterPosition, data)
            }
        })

        minusButton.setOnLongClickListener(View.OnLongClickListener {
            // Handler() binds to the looper of the calling thread. The first post runs the click
            // right away, and each run schedules the next one 40 ms later.
            minLongPressHandler = Handler()
            minLongPressRunnable = object : Runnable {
                override fun run() {
                    minusButton.callOnClick()
                    minLongPressHandler?.postDelayed(minLongPressRunnable, 40)
                }
            }

            minLongPressHandler?.post(minLongPressRunnable)
            true
        })

        minusButton.setOnTouchListener { v, event ->
            v.onTouchEvent(event)
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_OUTSIDE) {
                if (minLongPressHandler != null) {
                    minLongPressHandler?.removeCallbacks(minLongPressRunnable)
                }
                minLongPressHandler = null
                minLongPressRunnable = null
            }
            true
        }

        plusButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val value = data.value?.toFloat() ?: 0.toFloat()
                val minValue = data.minValue?.toFloat() ?: 0.toFloat()
                val maxValue = data.maxValue?.toFloat() ?: 0.toFloat()

                // Mirrors the minus button: a result at or above the maximum becomes the maxValue
                // text itself.
                if(value + data.step < maxValue) {
                    data.value =  "%.${decimal}f".format(Locale.ROOT, value + data.step)
                } else {
                    data.value = data.maxValue
                }
                rangeValueTextView.text = data.value + data.unit
                val newValue = data.value?.toFloat() ?: 0.toFloat()
                rangeStepBar.progress = (( (newValue - minValue) / (maxValue -minValue) * 100).toFloat()).toInt();
                onItemChange?.invoke(adapterPosition, data)
            }
        })

        plusButton.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                // This works like the minus button's long press, but it uses the maxLongPress
                // fields. Those fields are cleared by the plus button's touch listener.
                maxLongPressHandler = Handler()
                maxLongPressRunnable = object : Runnable {
                    override fun run() {
                        plusButton.callOnClick()
                        maxLongPressHandler?.postDelayed(maxLongPressRunnable, 40)
                    }
                }

                maxLongPressHandler?.post(maxLongPressRunnable)
                return true
            }
        })

        plusButton.setOnTouchListener { v, event ->
            v.onTouchEvent(event)
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_OUTSIDE) {
                if (maxLongPressHandler != null) {
                    maxLongPressHandler?.removeCallbacks(maxLongPressRunnable)
                }
                maxLongPressHandler = null
                maxLongPressRunnable = null
            }
            true
        }
    }

    override fun bindPayload(payloads: List<Any>) {
        // This expects a list whose first element is "setEnabled" and whose second is the flag
        // string. A null flag reads as false, and the seek bar and step buttons are toggled.
        if(payloads[0] is ArrayList<*>) {
            (payloads[0] as ArrayList<*>).apply {
                // Only the first payload is examined, and only when it is an ArrayList.
                if(get(0) as String? == "setEnabled" ) {
                    // String?.toBoolean is true only for "true" in any letter case, so every other
                    // string disables the controls.
                    val isEnabled  = (get(1) as String?).toBoolean()
                    rangeStepBar.isEnabled = isEnabled
                    rangeStepBar.isClickable = isEnabled
                    minusButton.isEnabled = isEnabled
                    plusButton.isEnabled = isEnabled
                }
            }
        }
    }
}
