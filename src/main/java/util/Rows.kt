package util

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.mylaps.eventapp.brooklynmarathon.R

/** Adds a row showing [text] to a list and gives it. */
fun ViewGroup.addRow(text: CharSequence): TextView =
    (LayoutInflater.from(context).inflate(R.layout.item_row, this, false) as TextView).also {
        it.text = text
        addView(it)
    }
