/*
 * Builds the home screen: a search bar pushed below the status bar, a ViewPager with a live list
 * page and a follow list page, and a SlidingTabLayout kept in step with the pager. onViewCreated
 * fills the fragment-wide mFragments list, hands it with mTitles to MyPagerAdapter, and links tabs
 * and pager both ways. The search icon passes non-empty input to the search screen through
 * navigation.
 */
package com.dc.livesocial.ui.home

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.dc.livesocial.R
import com.dc.livesocial.base.BaseFragmentWrapper
import com.dc.livesocial.ui.follow.FollowListFragment
import com.dc.livesocial.ui.home.list.LiveListFragment
import com.dc.livesocial.ui.login.UserBeanManager
import com.flyco.tablayout.SlidingTabLayout
import java.util.ArrayList

class HomeFragment(private val layoutId: Int = R.layout.fragment_home) : BaseFragmentWrapper() {

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        requireView().findViewById<LinearLayout>(R.id.mSearchLayout)
            .run { BarUtils.addMarginTopEqualStatusBarHeight(this) }
        UserBeanManager.getUserInfo()
        // The list lives as long as the fragment, not its view, so clearing it first keeps a
        // recreated view from stacking duplicate pages.
        mFragments.clear()



        mFragments.add(LiveListFragment())
        mFragments.add(FollowListFragment())
        // Using childFragmentManager ties the pages to this fragment; titles and pages pair by
        // index, so "首页" goes with LiveListFragment and "关注" with FollowListFragment.
        val adapter = MyPagerAdapter(childFragmentManager, mTitles, mFragments)
        requireView().findViewById<ViewPager>(R.id.mVp).adapter = adapter

        requireView().findViewById<ViewPager>(R.id.mVp).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Moves the tab strip's selection to match the page reached by a swipe.
            override fun onPageSelected(position: Int) {
                requireView().findViewById<SlidingTabLayout>(R.id.mTabLayout)
                    .setCurrentTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        requireView().findViewById<SlidingTabLayout>(R.id.mTabLayout)?.setViewPager(
            requireView().findViewById<ViewPager>(
                R.id.mVp
            )
        )

        requireView().findViewById<ImageView>(R.id.mSearchIv).setOnClickListener {
            val bundle = Bundle()
            val text = requireView().findViewById<EditText>(R.id.mSearchEt).text.toString()
            // Empty input only shows a toast; otherwise the text is sent to searchListFragment
            // under the "search_key" argument.
            if (TextUtils.isEmpty(text)) {
                ToastUtils.showLong("搜索内容不能为空")
            } else {
                bundle.putString("search_key", text)
                findNavController().navigate(R.id.searchListFragment, bundle)
            }

        }

    }

    private class MyPagerAdapter(
        fm: FragmentManager, val mTitles: Array<String>,
        val mFragments: ArrayList<Fragment>
    ) :
        FragmentPagerAdapter(fm) {

        /**
         * A position past the end of mTitles falls back to the first title; for example, position
         * 2 with two titles returns "首页".
         */
        override fun getPageTitle(position: Int): CharSequence {
            if (position < mTitles.size) {
                return mTitles[position]
            }
            return mTitles[0]
        }

        /**
         * This uses the same fallback as the titles, but because getCount returns mFragments.size,
         * the pager only asks for positions in range.
         */
        override fun getItem(position: Int): Fragment {
            return if (position < mFragments.size) {
                mFragments[position]
            } else {
                mFragments[0]
            }
        }

        override fun getCount(): Int {
            return mFragments.size
        }
    }

    /**
     * Although these are declared last, they are initialized when the fragment is constructed, so
     * both are ready before onViewCreated runs.
     */
    private val mTitles = arrayOf("首页", "关注")
    private val mFragments = ArrayList<Fragment>()
}
