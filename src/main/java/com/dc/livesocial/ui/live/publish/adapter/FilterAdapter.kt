/*
 * RecyclerView adapter that shows one filter per row and keeps a single selected position. Binding
 * colours the selected name main_color and every other name white. A tap moves the selection,
 * rebinds the old and new rows so their colours swap, and passes the tapped FilterInfo to the
 * listener, if one is set.
 */
package com.dc.livesocial.ui.live.publish.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dc.livesocial.R
import com.dc.livesocial.ui.live.publish.pojo.FilterInfo

/**
 * Filter thumbnails with names; a tap marks the filter selected and reports it.
 */
class FilterAdapter(private val context: Context, private val list: ArrayList<FilterInfo>) :
    RecyclerView.Adapter<FilterAdapter.FilterHolder>() {

    /**
     * Index into list of the selected filter; the first filter shows as selected before any tap,
     * without a listener call.
     */
    private var mSelected = 0
    private var mListener: SelectedListener? = null

    class FilterHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageIv: ImageView = view.findViewById(R.id.mFilterIv)
        val nameTv: TextView = view.findViewById(R.id.mFilterNameTv)
    }

    fun setFilterSelectedListener(listener: SelectedListener) {
        mListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterHolder {
        return FilterHolder(LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false))
    }

    override fun onBindViewHolder(holder: FilterHolder, position: Int) {
        val info = list[position]
        holder.imageIv.setImageResource(info.filterImg)
        holder.nameTv.text = info.filterName
        val color = if (position == mSelected) R.color.main_color else R.color.white
        holder.nameTv.setTextColor(ContextCompat.getColor(context, color))
        holder.itemView.setOnClickListener {
            val old = mSelected
            // The position is read when the tap happens, not captured at binding, since the row
            // may have moved since it was bound. For example, a tap on row 3 while row 0 is
            // selected rebinds rows 0 and 3, then reports list[3].
            mSelected = holder.adapterPosition
            notifyItemChanged(old)
            notifyItemChanged(mSelected)
            mListener?.onFilterSelected(list[mSelected])
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
