package com.zenrevo.ecmobile.ecmobileandroid.models.entities

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Like ViewPagerAdapter, but pages that leave the pager are destroyed with their state saved.
 * The fragment manager must not be null.
 */
class ViewStatePagerAdapter(fm: FragmentManager?) : FragmentStatePagerAdapter(fm!!) {
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }
}
