/*
 * Feeds a pager one full-size image page per entry of Constants.premiumFeatureIcons. The page
 * count and each page's image both come from that array, so adding an icon adds a page.
 */
package onboarding

import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.torteren.call.dialer.contacts.helper.Constants

/**
 * Pages of the premium upsell sheet, one per premium feature icon.
 */
class OnboardingPagerAdapter(val activity: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each page is a plain ImageView built in code, with no layout inflated. MATCH_PARENT on both
     * sides makes every page fill the pager, and CENTER_INSIDE keeps the whole icon visible
     * without enlarging it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val image = ImageView(activity)
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        image.scaleType = ImageView.ScaleType.CENTER_INSIDE
        return object : RecyclerView.ViewHolder(image) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as ImageView).setImageResource(Constants.premiumFeatureIcons[position])
    }

    override fun getItemCount(): Int = Constants.premiumFeatureIcons.size
}
