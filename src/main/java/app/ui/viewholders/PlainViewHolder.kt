/*
 * Holds an item binding and does no setup of its own.
 */
package app.ui.viewholders

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemBinding

class PlainViewHolder(
    val binding: ItemBinding,
) : RecyclerView.ViewHolder(binding.root)
