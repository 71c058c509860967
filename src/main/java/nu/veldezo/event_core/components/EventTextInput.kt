package nu.veldezo.event_core.components

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.annotation.StringRes
import app.resources.AttributeIds
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * A labelled text field (android:hint) with an error line. Its field takes android:inputType ("none":
 * clicked, not typed in) and, through [AttributeIds], android:textColor and android:maxLength (the app
 * attributes there have ids that aapt v1 gives no attribute: it puts attributes in type 0x01).
 */
class EventTextInput(context: Context, attrs: AttributeSet?) : TextInputLayout(context, attrs) {
    init {
        val field = TextInputEditText(getContext())
        field.inputType = attrs?.getAttributeIntValue("http://schemas.android.com/apk/res/android", "inputType", InputType.TYPE_CLASS_TEXT)
            ?: InputType.TYPE_CLASS_TEXT
        field.isFocusable = field.inputType != InputType.TYPE_NULL
        context.obtainStyledAttributes(attrs, AttributeIds.attributeIds).apply {
            getColorStateList(0)?.let(field::setTextColor)
            getInt(1, -1).takeIf { it >= 0 }?.let { field.filters = arrayOf(InputFilter.LengthFilter(it)) }
            recycle()
        }
        addView(field, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setText(text: String?) = editText!!.setText(text)

    /** Shows the string [error] under the field; null shows none. */
    fun setError(@StringRes error: Int?) = setError(error?.let(context::getString))
}
