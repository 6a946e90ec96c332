/*
 * A generic RecyclerView adapter that inflates one layout for every row, binds each row through an
 * abstract View extension, and reports clicks through an abstract callback. itemList is the shared
 * state: getItemCount and onBindViewHolder read it, while update, add and remove change it before
 * notifying RecyclerView. Every change must therefore go through those methods, or the counts and
 * positions will fall out of step.
 */
package com.quavobex.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class AbstractAdapter<ITEM>(
    private var itemList: MutableList<ITEM>,
    private val layoutResId: Int
) : RecyclerView.Adapter<AbstractAdapter.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    protected abstract fun View.bind(item: ITEM)
    protected abstract fun onItemClick(itemView: View, position: Int)

    override fun getItemCount(): Int = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)

        val view = inflater.inflate(layoutResId, parent, false)

        val viewHolder = Holder(view)

        // The listener is set once per holder and reads adapterPosition at click time, so a row
        // that has moved reports its current index. A row with NO_POSITION, such as one being
        // removed, is ignored.
        viewHolder.itemView.setOnClickListener {
            viewHolder.adapterPosition.takeIf {
                it != RecyclerView.NO_POSITION
            }?.run {
                onItemClick(viewHolder.itemView, this)
            }

        }

        return viewHolder
    }


    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.itemView.bind(itemList[position])
    }

    fun update(items: List<ITEM>) {
        // The diff must be computed before the list is cleared, or it would compare the new items
        // with themselves.
        val diffResult = DiffUtil.calculateDiff(DiffUtilCallback(this.itemList, items))
        // The list is changed in place, as add and remove do, so that Kadapter's clicks see it too.
        // items is copied first, as it may be that list itself.
        val newItems = items.toList()
        itemList.clear()
        itemList.addAll(newItems)
        diffResult.dispatchUpdatesTo(this)
    }

    fun add(item: ITEM) {
        itemList.add(item)
        // The new item's index is size minus one, so adding a third item notifies index 2.
        notifyItemInserted(itemList.size - 1)
    }

    fun remove(position: Int) {
        itemList.removeAt(position)
        notifyItemRemoved(position)
    }


}
