/*
 * Shows the user's coupons as three swipeable pages, each a MineCouponListFragment built for the
 * state 1, 0 or -1, under a sliding tab strip. onViewCreated builds the page list, gives it to a
 * FragmentPagerAdapter on the ViewPager, and then links the tab strip to that pager. The pager's
 * page-change listener moves the selected tab to follow swipes. Titles and pages are paired by
 * index.
 */
package com.dc.livesocial.ui.personal.coupon

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dc.livesocial.R
import com.dc.livesocial.base.BaseFragmentWrapper
import com.dc.livesocial.ui.login.UserBeanManager
import com.flyco.tablayout.SlidingTabLayout

class MineCouponFragment @JvmOverloads constructor(private val layoutId: Int = R.layout.fragment_mine_coupon) :
    BaseFragmentWrapper() {

    /**
     * Index i labels page i, so this order must match the order in which onViewCreated adds the
     * states 1, 0 and -1.
     */
    private val mTitles = arrayOf(
        "可使用",
        "已使用",
        "已失效"
    )
    private val mFragments = ArrayList<Fragment>()
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showTitle("我的优惠卷", true)
        UserBeanManager.getUserInfo()
        // Cleared first because onViewCreated can run again for the same instance; without the
        // clear, a recreated view would show six pages.
        mFragments.clear()
        mFragments.add(MineCouponListFragment(1))
        mFragments.add(MineCouponListFragment(0))
        mFragments.add(MineCouponListFragment(-1))

        // childFragmentManager ties the page fragments to this fragment rather than to the
        // activity.
        val mAdapter = MyPagerAdapter(childFragmentManager, mTitles, mFragments)
        requireView().findViewById<ViewPager>(R.id.mVp).adapter = mAdapter
        requireView().findViewById<ViewPager>(R.id.mVp).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                val tabLayout: SlidingTabLayout = requireView().findViewById(R.id.mTabLayout)
                // Keeps the selected tab in step with the page the user swiped to.
                tabLayout.currentTab = position
            }
        })
        val tabLayout: SlidingTabLayout? = requireView().findViewById(R.id.mTabLayout)
        // Runs after the adapter is set, because the tab strip takes its tab count and titles from
        // the adapter's getCount and getPageTitle.
        tabLayout?.setViewPager(requireView().findViewById(R.id.mVp))
    }

    private class MyPagerAdapter : FragmentPagerAdapter {
        val mFragments: ArrayList<Fragment>
        val mTitles: Array<String>

        constructor(
            fm: FragmentManager,
            mTitles: Array<String>,
            mFragments: ArrayList<Fragment>
        ) : super(fm) {
            this.mTitles = mTitles
            this.mFragments = mFragments
        }

        override fun getPageTitle(position: Int): CharSequence {
            // A position past the end falls back to the first title; for example, position 5
            // returns the title at index 0.
            return if (position < mTitles.size) mTitles[position] else mTitles[0]
        }

        override fun getItem(position: Int): Fragment {
            return if (position < mFragments.size) mFragments[position] else mFragments[0]
        }

        override fun getCount(): Int {
            // The count comes from the pages, so any title beyond the third page is never shown.
            return mFragments.size
        }

    }
}
