/*
 * Builds the app's modal dialogs and tutorial prompts through stateless helper functions. Each
 * dialog function wraps the given context in the AlertDialogTheme style and turns off cancelling,
 * so only its buttons close it. It then attaches the caller's lambdas to those buttons and shows
 * the dialog at once. The input and spinner variants first inflate a layout and fill its views,
 * and they read the user's entry only when Confirm is tapped. The tutorial functions return a
 * configured MaterialTapTargetPrompt builder that the caller must show, with one overload for an
 * activity host and one for a fragment host.
 */
package com.zenrevo.ecmobile.ecmobileandroid.helpers

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.zenrevo.ecmobile.ecmobileandroid.R
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.Builder
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptFocal
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.CirclePromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.CirclePromptFocal

object DialogHelper {
    /**
     * Shows a one-button dialog; with a null confirmAction the OK button only closes it.
     */
    fun showDialogOk(
        context: Context,
        title: String,
        message: String,
        confirmAction: (() -> Unit)?
    ) {
        // The theme wrapper applies AlertDialogTheme to this dialog only, and setCancelable(false)
        // blocks back-press and outside taps, so tapping OK is the user's only way to close it.
        val dialog = AlertDialog.Builder(ContextThemeWrapper(context, R.style.AlertDialogTheme))
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.button_ok)) { _, _ ->
                    confirmAction?.invoke()
                }
                .create()
        dialog.show()
    }

    /**
     * Confirm/cancel dialog whose button labels come from string resources; a null action leaves
     * its button as a plain close.
     */
    fun showDialog(
        context: Context,
        title: String,
        message: String,
        confirmAction: (() -> Unit)?,
        cancelAction: (() -> Unit)?
    ) {
        val dialog = AlertDialog.Builder(ContextThemeWrapper(context, R.style.AlertDialogTheme))
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.button_confirm)) { _, _ ->
                    confirmAction?.invoke()
                }
                .setNegativeButton(context.getString(R.string.button_cancel)) { _, _ ->
                    cancelAction?.invoke()
                }
                .create()
        dialog.show()
    }

    /**
     * Same as the previous overload, except the caller supplies both button labels, so the wording
     * can change without touching the callbacks.
     */
    fun showDialog(
        context: Context,
        title: String,
        message: String,
        positiveButtonText: String,
        negativeButtonText: String,
        confirmAction: (() -> Unit)?,
        cancelAction: (() -> Unit)?
    ) {
        val dialog = AlertDialog.Builder(ContextThemeWrapper(context, R.style.AlertDialogTheme))
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveButtonText) { _, _ ->
                    confirmAction?.invoke()
                }
                .setNegativeButton(negativeButtonText) { _, _ ->
                    cancelAction?.invoke()
                }
                .create()
        dialog.show()
    }

    /**
     * Text prompt: inputValue is the prefilled text, and confirmAction gets whatever the field
     * holds when Confirm is tapped, so a cleared field yields an empty string, not null.
     */
    fun showDialogInput(
        context: Context,
        label: String,
        inputValue: String,
        disclaimer: String,
        confirmAction: (String) -> Unit,
        cancelAction: (() -> Unit)?
    ) {
        // Inflating with a null parent ignores the root's layout params; the dialog supplies the
        // container once setView is called below.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_textedit, null)
        // These hard casts throw if the layout lacks the ids or uses other view types, so the ids
        // here must match dialog_textedit.
        val labelTextview = dialogView.findViewById(R.id.labelTextView) as TextView
        labelTextview.text = label
        val textDialog = dialogView.findViewById(R.id.editText) as EditText
        textDialog.setText(inputValue)
        val disclaimerTextview = dialogView.findViewById(R.id.disclaimerTextView) as TextView
        disclaimerTextview.text = disclaimer

        // The buttons and view are set on the already created dialog; they take effect because
        // show() is called after all of them.
        val builderTextEdit = AlertDialog.Builder(ContextThemeWrapper(context, R.style.AlertDialogTheme)).create()
        builderTextEdit.setCancelable(false)
        builderTextEdit.setButton(
            DialogInterface.BUTTON_POSITIVE,
            context.getString(R.string.button_confirm)
        ) { _, _ ->
            confirmAction(textDialog.text.toString())
        }
        builderTextEdit.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            context.getString(R.string.button_cancel)
        ) { _, _ ->
            cancelAction?.invoke()
        }
        builderTextEdit.setView(dialogView)
        builderTextEdit.show()
    }

    /**
     * Picker dialog: confirmAction receives the selected string and its position, e.g. values
     * ["A","B","C"] with "B" picked gives ("B", 1).
     */
    fun showDialogSpinner(
        context: Context,
        label: String,
        values: ArrayList<String>,
        confirmAction: ((String, Int) -> Unit)?,
        cancelAction: (() -> Unit)?
    ) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_spinner, null)
        val labelTextview = dialogView.findViewById<TextView>(R.id.labelTextView)
        labelTextview.text = label

        // Component initialization
        val adapter = ArrayAdapter<String>(
            context,
            android.R.layout.simple_spinner_dropdown_item,
            ArrayList<String>()
        )
        // Once the adapter is filled, the spinner selects position 0 by default, so tapping
        // Confirm without touching the spinner reports the first value and index 0.
        val spinner = dialogView.findViewById<Spinner>(R.id.valueSpinner)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                i: Int,
                l: Long
            ) {

            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
        // The adapter was built on its own new list, so addAll copies the entries in, and later
        // changes to the caller's values list do not reach the spinner.
        adapter.addAll(values)
        adapter.notifyDataSetChanged()

        val builderTextEdit = AlertDialog.Builder(
            ContextThemeWrapper(
                context,
                R.style.AlertDialogTheme
            )
        ).create()
        builderTextEdit.setCancelable(false)
        builderTextEdit.setButton(
            DialogInterface.BUTTON_POSITIVE,
            context.getString(R.string.button_confirm)
        ) { _, _ ->
            if (confirmAction != null && spinner.selectedItem != null) {
                // The selection is read when Confirm is tapped. With an empty values list nothing
                // is selected, and Confirm then calls nothing.
                val selectedValue = spinner.selectedItem.toString()
                // The adapter holds values in the same order as the caller's list, so
                // selectedItemPosition is also an index into that list.
                confirmAction.invoke(selectedValue, spinner.selectedItemPosition)
            }
        }
        builderTextEdit.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            context.getString(R.string.button_cancel)
        ) { _, _ ->
            cancelAction?.invoke()
        }
        builderTextEdit.setView(dialogView)
        builderTextEdit.show()
    }


    /**
     * Returns a prompt builder without showing it; the caller must call show() on it. Null shape
     * arguments fall back to a circle focal and a circle background, colours are resolved against
     * the activity theme, and the fonts are loaded from resources on each call.
     */
    fun getTutorialBox(
        activity: Activity,
        targetId: Int,
        title: String,
        message: String,
        prompShape: PromptFocal?,
        prompShapeBackground: PromptBackground?,
        onTapCallback: (() -> Unit)?
    ): Builder {

        // Capturing touch events on the focal makes the prompt take the tap on the target instead
        // of passing it to the view underneath.
        return Builder(activity)
            .setCaptureTouchEventOnFocal(true)
            .setTarget(targetId)
            .setPromptFocal(prompShape ?: CirclePromptFocal())
            .setPromptBackground(
                prompShapeBackground ?: CirclePromptBackground()
            )
            .setSecondaryTextColour(
                activity.resources.getColor(
                    R.color.colorGrey0,
                    activity.theme
                )
            )
            .setBackgroundColour(
                activity.resources.getColor(
                    R.color.colorTutorialBackgroundBlue,
                    activity.theme
                )
            )
            .setPrimaryTextTypeface(
                ResourcesCompat.getFont(
                    activity,
                    R.font.abbvoice
                )
            )
            .setSecondaryTextTypeface(
                ResourcesCompat.getFont(
                    activity,
                    R.font.abbvoice_light
                )
            )
            .setTextPadding(80.0f)
            .setPrimaryText(title)
            .setSecondaryText(message)
            .setPromptStateChangeListener { _: MaterialTapTargetPrompt, state: Int ->
                // Prompt states 3 and 8 trigger the callback
                if (state == 3 || state == 8) {
                    // Any other state is ignored, and a null onTapCallback makes these two states
                    // do nothing as well.
                    onTapCallback?.invoke()
                }
            }


    }

    /**
     * Fragment overload with the same settings; requireContext() throws IllegalStateException when
     * the fragment is not attached, so call it only while the fragment has a context.
     */
    fun getTutorialBox(
        fragment: Fragment,
        targetId: Int,
        title: String,
        message: String,
        prompShape: PromptFocal?,
        prompShapeBackground: PromptBackground?,
        onTapCallback: (() -> Unit)?
    ): Builder {

        return Builder(fragment)
            .setCaptureTouchEventOnFocal(true)
            .setTarget(targetId)
            .setPromptFocal(prompShape ?: CirclePromptFocal())
            .setPromptBackground(
                prompShapeBackground ?: CirclePromptBackground()
            )
            .setSecondaryTextColour(
                fragment.resources.getColor(
                    R.color.colorGrey0,
                    fragment.requireContext().theme
                )
            )
            .setBackgroundColour(
                fragment.resources.getColor(
                    R.color.colorTutorialBackgroundBlue,
                    fragment.requireContext().theme
                )
            )
            .setPrimaryTextTypeface(
                ResourcesCompat.getFont(
                    fragment.requireContext(),
                    R.font.abbvoice
                )
            )
            .setSecondaryTextTypeface(
                ResourcesCompat.getFont(
                    fragment.requireContext(),
                    R.font.abbvoice_light
                )
            )
            .setTextPadding(80.0f)
            .setPrimaryText(title)
            .setSecondaryText(message)
            .setPromptStateChangeListener { _: MaterialTapTargetPrompt, state: Int ->
                // Prompt states 3 and 8 trigger the callback
                if (state == 3 || state == 8) {
                    onTapCallback?.invoke()
                }
            }


    }

}
