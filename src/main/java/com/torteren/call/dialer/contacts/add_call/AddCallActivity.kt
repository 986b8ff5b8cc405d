package com.torteren.call.dialer.contacts.add_call

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import addcall.DefaultViewModelFactoryLambda
import addcall.TabClickListener
import addcall.ViewModelProviderLambda
import app.ads.CallbackDispatcher2
import app.functional.DispatchFunction
import app.viewmodel.FavoritesViewModel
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

    // The tabs' shared state (their activityViewModels): whether the list on screen reaches below
    // its last row sets the tab bar's divider and background (DispatchFunction kind 2).
    val viewModel: FavoritesViewModel by ViewModelLazy(
        FavoritesViewModel::class,
        { ViewModelProviderLambda(this, 0)() as ViewModelStore },
        { DefaultViewModelFactoryLambda(this)() as ViewModelProvider.Factory },
        { ViewModelProviderLambda(this, 1)() as CreationExtras }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout, CallbackDispatcher2(28))
        keypadFragment = DialerFragment()
        historyFragment = RecentCallsFragment()
        callLogFragment = FavoritesFragment()
        contactsFragment = ContactListFragment().apply {
            arguments = Bundle().apply { putBoolean("isForPick", false) }
        }
        // The main screen's tab bar without Home: contacts, keypad, recents, favourites.
        binding.rowOne.visibility = View.GONE
        binding.footerPanel.setOnClickListener(TabClickListener(this, 0))
        binding.rowThree.setOnClickListener(TabClickListener(this, 1))
        binding.rowFour.setOnClickListener(TabClickListener(this, 2))
        binding.rowTwo.setOnClickListener(TabClickListener(this, 3))
        // The keypad is the first tab shown.
        TabClickListener(this, 1).onClick(null)
        viewModel.favorites.observe(this) { DispatchFunction(this, 2)(it) }
    }

    fun showContactsTab() {
        if (selectedTab != 2) {
            binding.iconLeft.isSelected = true
            binding.iconTop.isSelected = false
            binding.iconCenter.isSelected = false
            binding.iconRight.isSelected = false
            binding.labelOne.isSelected = true
            binding.labelTwo.isSelected = false
            binding.labelThree.isSelected = false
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
