/*
 * Gives DiffUtil the sizes of both lists and compares items with == for both checks, so a changed
 * item is reported as removed and inserted.
 */
package com.quavobex.recyclerview

import androidx.recyclerview.widget.DiffUtil

/**
 * Compares an old and a new list item by item, by equality.
 */
class DiffUtilCallback<ITEM>(
    private val oldList: List<ITEM>,
    private val newList: List<ITEM>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]

    /**
     * This runs only after areItemsTheSame is true, so it is always true here as well.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
