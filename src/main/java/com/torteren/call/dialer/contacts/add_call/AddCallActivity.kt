package com.torteren.call.dialer.contacts.add_call

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import addcall.TabClickListener
import app.binding.MainBinding
import app.call.info.FavoritesFragment
import app.calllog.RecentCallsFragment
import app.contacts.ContactListFragment
import app.dialer.DialerFragment
import com.torteren.call.dialer.contacts.R

/**
 * Opened from the call screen's add-call button while a call is going on: the dialer's tabs
 * (keypad, recents, favourites, contacts) to pick and place a second call. Placing the call goes
 * through Telecom as from the main screen; the call screen comes back with both calls.
 */
class AddCallActivity : AppCompatActivity() {

    lateinit var binding: MainBinding
    var selectedTab = 0
    var keypadFragment: DialerFragment? = null
    var historyFragment: RecentCallsFragment? = null
    var callLogFragment: FavoritesFragment? = null
    var contactsFragment: ContactListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            insets
        }
        keypadFragment = DialerFragment()
        historyFragment = RecentCallsFragment()
        callLogFragment = FavoritesFragment()
        contactsFragment = ContactListFragment().apply {
            arguments = Bundle().apply { putBoolean("isForPick", false) }
        }
        // Home has no place here: only the four call tabs are shown.
        binding.iconBottom.visibility = View.GONE
        binding.labelFive.visibility = View.GONE
        binding.rowOne.setOnClickListener(TabClickListener(this, 0))
        binding.rowTwo.setOnClickListener(TabClickListener(this, 1))
        binding.rowThree.setOnClickListener(TabClickListener(this, 2))
        binding.rowFour.setOnClickListener(TabClickListener(this, 3))
        // The keypad is the first tab shown.
        TabClickListener(this, 1).onClick(null)
    }

    fun showContactsTab() {
        if (selectedTab != 2) {
            binding.iconLeft.isSelected = false
            binding.iconTop.isSelected = true
            binding.iconCenter.isSelected = false
            binding.iconRight.isSelected = false
            binding.labelOne.isSelected = false
            binding.labelTwo.isSelected = false
            binding.labelThree.isSelected = true
            binding.labelFour.isSelected = false
            binding.panelThree.setBackgroundColor(getColor(R.color.white))
            binding.dividerView.visibility = View.VISIBLE
            contactsFragment?.let { frag ->
                supportFragmentManager.beginTransaction()
                    .replace(binding.frameContainer.id, frag)
                    .commitAllowingStateLoss()
            }
            selectedTab = 2
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
