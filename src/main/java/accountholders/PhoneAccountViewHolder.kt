package accountholders

import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemLayoutBinding

/** Row of the phone-account (SIM) list: the account's icon and label. */
class PhoneAccountViewHolder(val binding: ItemLayoutBinding) : RecyclerView.ViewHolder(binding.rootLayout)
