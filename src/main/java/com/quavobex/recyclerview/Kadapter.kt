/*
 * Kadapter fills AbstractAdapter's hooks with lambdas. setUp sets the layout manager and attaches
 * a new Kadapter in one call, returning it so that update, add and remove can be called later.
 */
package com.quavobex.recyclerview

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class Kadapter<ITEM>(
    private val items: MutableList<ITEM>,
    layoutResId: Int,
    private val bindHolder: ViewItemBind<ITEM>,
    private val itemClick: ItemClick<ITEM> = { _, _, _ ->

    }

) : AbstractAdapter<ITEM>(items, layoutResId) {
    override fun onItemClick(itemView: View, position: Int) {
        // items is the same list passed to AbstractAdapter, so a click sees any edits made by
        // update, add or remove.
        itemClick.invoke(this.items[position], itemView, position)
    }

    override fun View.bind(item: ITEM) {
        bindHolder.invoke(this, item)
    }

}

typealias ItemClick<ITEM> = ((ITEM, View, Int) -> Unit)
typealias ViewItemBind<ITEM> = ((View, ITEM) -> Unit)

fun <ITEM> RecyclerView.setUp(
    items: MutableList<ITEM>,
    layoutResId: Int,
    bindHolder: ViewItemBind<ITEM>,
    itemClick: ItemClick<ITEM> = { _, _, _ ->

    },
    manager: RecyclerView.LayoutManager = LinearLayoutManager(context)): Kadapter<ITEM> {
    layoutManager = manager
    val adapter = Kadapter(items, layoutResId, bindHolder, itemClick)
    this.adapter = adapter
    return adapter
}
