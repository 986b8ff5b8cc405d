/*
 * Robolectric test that FAQActivity lists one expandable group per entry of faq_questions, in
 * order, and that a group's children come from its own answers array.
 */
package com.torteren.call.dialer.contacts.contacts

import android.widget.ExpandableListView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.faq.FAQActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FAQActivityTest {
    @Test
    fun questionsAreListedAndOpenToTheirAnswers() {
        val activity = Robolectric.buildActivity(FAQActivity::class.java).setup().get()
        val list = activity.findViewById<ExpandableListView>(R.id.faq_list)!!
        val questions = activity.resources.getStringArray(R.array.faq_questions)

        assertEquals(questions.size, list.expandableListAdapter.groupCount)
        assertEquals(questions[1], list.expandableListAdapter.getGroup(1))
        list.expandGroup(1)
        // Group index 1 is the second question, and its answers sit in faq_answers_2, so the array
        // names count from 1 while groups count from 0.
        assertEquals(activity.resources.getStringArray(R.array.faq_answers_2)[0], list.expandableListAdapter.getChild(1, 0))
    }
}
