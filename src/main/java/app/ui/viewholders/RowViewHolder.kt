/*
 * Wraps a row binding in a RecyclerView holder and does no setup.
 */
package app.ui.viewholders

import androidx.recyclerview.widget.RecyclerView
import databinding.RowBinding

class RowViewHolder(
    val binding: RowBinding,
) : RecyclerView.ViewHolder(binding.root)
