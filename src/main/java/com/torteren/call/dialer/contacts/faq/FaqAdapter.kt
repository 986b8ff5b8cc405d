/*
 * Adapts the FAQ questions and their answers to an ExpandableListView. Group and child lookups
 * index into the two parallel collections. The views reuse convertView and use the platform's
 * one-line list layouts.
 */
package com.torteren.call.dialer.contacts.faq

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView

/**
 * FAQ list: each question is a group, and its answers (childItems at the same position) are the
 * group's children.
 */
class FaqAdapter(
    val context: Context,
    val groupTitles: Array<String>,
    val childItems: ArrayList<Array<String>>
) : BaseExpandableListAdapter() {

    override fun getGroupCount(): Int = groupTitles.size

    /**
     * childItems needs an entry for every index of groupTitles, or an IndexOutOfBoundsException
     * follows.
     */
    override fun getChildrenCount(groupPosition: Int): Int = childItems[groupPosition].size

    override fun getGroup(groupPosition: Int): Any = groupTitles[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): Any = childItems[groupPosition][childPosition]

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    /**
     * A child id is unique only within its group, because it is just the child position.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = true

    /**
     * Answers cannot be selected, so tapping one does nothing.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = false

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView is reused as long as it comes from the same layout, and only its
        // text is replaced.
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(android.R.layout.simple_expandable_list_item_1, parent, false)
        (view.findViewById<TextView>(android.R.id.text1) as TextView).text = groupTitles[groupPosition]
        return view
    }

    override fun getChildView(
        groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?
    ): View {
        // Children use a different platform layout from groups, so recycled views of the two kinds
        // are kept apart by the list.
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(android.R.layout.simple_list_item_1, parent, false)
        (view.findViewById<TextView>(android.R.id.text1) as TextView).text = childItems[groupPosition][childPosition]
        return view
    }
}
