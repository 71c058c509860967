/*
 * Builds styled text for views: a SpannableString with a custom font span and an absolute size
 * span, both spanning the whole string with no flags.
 */
@file:JvmName("SpanUtils")

package text

import android.content.Context
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.MetricAffectingSpan
import androidx.annotation.DimenRes
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

/** [text] in the font [font] at the size [textSize]. */
fun styled(context: Context, text: String, @FontRes font: Int, @DimenRes textSize: Int): CharSequence = SpannableString(text).apply {
    val typeface = ResourcesCompat.getFont(context, font)
    // Both the draw hook and the measure hook set the typeface, so text is measured for layout in
    // the same font it is drawn in.
    setSpan(object : MetricAffectingSpan() {
        override fun updateDrawState(paint: TextPaint) {
            paint.typeface = typeface
        }

        override fun updateMeasureState(paint: TextPaint) {
            paint.typeface = typeface
        }
    }, 0, length, 0)
    // getDimensionPixelSize gives whole pixels, and AbsoluteSizeSpan with one argument reads its
    // size as pixels, so the size is not scaled a second time.
    setSpan(AbsoluteSizeSpan(context.resources.getDimensionPixelSize(textSize)), 0, length, 0)
}
