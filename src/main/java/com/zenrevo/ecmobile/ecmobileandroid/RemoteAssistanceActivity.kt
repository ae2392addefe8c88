package com.zenrevo.ecmobile.ecmobileandroid

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.views.remoteassistance.CallsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment.NavigationViewModel

/**
 * Remote assistance, started from ProductAssistanceFragment. Its first screen is CallsFragment; the
 * request form, the summary and the call details are pushed on top of it in contentFrameLayout.
 * Back (or the toolbar arrow) pops them and, from the calls list, closes the activity; a sent
 * request closes it too (FragmentHelper.popToHomeFragment), back to Home.
 */
class RemoteAssistanceActivity : AppCompatActivity(), FragmentManager.OnBackStackChangedListener {
    private lateinit var toolbar: Toolbar
    private lateinit var navigationViewModel: NavigationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The SMR layout holds just what this screen needs: toolbar, contentFrameLayout and the
        // notificationFrameLayout the fragments show their messages in.
        setContentView(R.layout.activity_smr_device)

        supportFragmentManager.addOnBackStackChangedListener(this)

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // The fragments post their title when their view is created.
        navigationViewModel = ViewModelProviders.of(this).get(NavigationViewModel::class.java)
        navigationViewModel.title.observe(this, object: Observer<String> {
            override fun onChanged(s: String) {
                toolbar.title = s
            }
        })

        if (savedInstanceState == null)
            FragmentHelper.replaceFragment(this, CallsFragment(), R.id.contentFrameLayout)
    }

    override fun onBackPressed() {
        FragmentHelper.hideKeyboard(this)
        super.onBackPressed()
    }

    override fun onBackStackChanged() {
        FragmentHelper.hideKeyboard(this)
        val fragment = FragmentHelper.getCurrentFragment(this)
        if (fragment is NavigationFragment && fragment.title.isNotEmpty())
            toolbar.title = fragment.title
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
