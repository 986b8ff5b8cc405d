/*
 * Inflates item_intro_page for each page and fills it from three parallel sources indexed by
 * position. Constants.introIcons gives the image, and the intro_page_titles and intro_page_texts
 * string arrays give the title and text. The icon array alone sets the page count.
 */
package pager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.Constants

/**
 * Pages of the intro, one per step of IntroActivity's Next button: overlay permission, call log,
 * phone permissions, then caller identity.
 */
class IntroPagerAdapter : RecyclerView.Adapter<IntroPagerAdapter.PageHolder>() {

    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * With !!, a holder fails at creation with NullPointerException if the layout lacks one of
         * these ids, not later at bind time.
         */
        val image: AppCompatImageView = view.findViewById<AppCompatImageView>(R.id.intro_page_image)!!
        val title: MaterialTextView = view.findViewById<MaterialTextView>(R.id.intro_page_title)!!
        val text: MaterialTextView = view.findViewById<MaterialTextView>(R.id.intro_page_text)!!
    }

    override fun getItemCount(): Int = Constants.introIcons.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_intro_page, parent, false))

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val resources = holder.itemView.resources
        holder.image.setImageResource(Constants.introIcons[position])
        // Both string arrays need at least as many entries as introIcons. With 4 icons and only 3
        // titles, binding position 3 throws ArrayIndexOutOfBoundsException.
        holder.title.text = resources.getStringArray(R.array.intro_page_titles)[position]
        holder.text.text = resources.getStringArray(R.array.intro_page_texts)[position]
    }
}
