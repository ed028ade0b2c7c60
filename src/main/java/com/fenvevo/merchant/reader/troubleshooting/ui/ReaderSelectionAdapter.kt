/*
 * Lists reader types, each row showing the marketing name and selection icon from the two use
 * cases, and reports taps through the click callback. ListAdapter keeps the submitted list and
 * diffs updates with DiffCallback; onCreateViewHolder inflates a row binding and onBindViewHolder
 * fills it through the inner view holder, which reaches the adapter's use cases and listener.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.fenvevo.merchant.reader.databinding.SumupItemReaderBinding
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetReaderSelectionIconUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase

internal class ReaderSelectionAdapter(
    private var getReaderSelectionIconUseCase: GetReaderSelectionIconUseCase,
    private var getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase,
    private val onReaderClickedListener: (Reader.Type) -> Unit
) :
    ListAdapter<Reader.Type, ReaderSelectionAdapter.CompatibilityCheckViewHolder>(ReaderSelectionAdapter.DiffCallback()) {
    override fun onBindViewHolder(holder: CompatibilityCheckViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompatibilityCheckViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = SumupItemReaderBinding.inflate(layoutInflater, parent, false)
        return CompatibilityCheckViewHolder(binding)
    }

    inner class CompatibilityCheckViewHolder(
        private val binding: SumupItemReaderBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Name, icon and click listener are all reset on every bind, so a recycled row never keeps
         * an earlier reader's tap target.
         */
        fun bind(reader : Reader.Type) {
            binding.tvReaderName.text = getReaderMarketingNameUseCase.invoke(reader)

            // The icon is a drawable resource id, resolved against the row's own context.
            val icon = getReaderSelectionIconUseCase(reader)
            binding.ivReaderIcon.setImageDrawable(
                ContextCompat.getDrawable(binding.root.context, icon)
            )

            binding.root.setOnClickListener {
                onReaderClickedListener(reader)
            }
        }
    }

    /**
     * Reader.Type is an enum, so equal ordinals mean the same constant; both checks give the same
     * answer, and a type that stays in the list is never reported as changed.
     */
    class DiffCallback : DiffUtil.ItemCallback<Reader.Type>() {
        override fun areItemsTheSame(oldItem: Reader.Type, newItem: Reader.Type) =
            oldItem.ordinal == newItem.ordinal

        override fun areContentsTheSame(oldItem: Reader.Type, newItem: Reader.Type) =
            oldItem == newItem
    }
}
