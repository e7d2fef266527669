/*
 * Shows recommended-author lists as tabs over a ViewPager, one tab and page per code in posList (0
 * top trending, 1 rising star, 2 picks). initViews sets the content view, adds the tabs, the
 * tab-selection listener, the toolbar and the pager, in that order. The pager adapter gets the
 * same posList, so page i shows code posList[i]. position picks the page to open, and the header
 * image follows the code of the current page, both at start and on every swipe.
 */
package com.example.myapplication.main.explore.recommend.act

import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.TooltipCompat
import androidx.viewpager.widget.ViewPager

import com.calnotra.commonlib.color.FontHelper
import com.example.myapplication.base.activity.BaseActivity
import com.example.myapplication.base.config.StockConfig
import com.example.myapplication.binding.ActRecommendedAuthorsBinding
import com.example.myapplication.main.explore.recommend.adapter.RecommendPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.torbelor.westmoney.R

import kotlin.LazyThreadSafetyMode

import ysn.com.stock.utils.DensityUtils

class RecommendedUserAct: BaseActivity() {
    /**
     * Index into posList of the page to open; the header image falls back to top trending when it
     * is out of range.
     */
    @JvmField
    var position = 0

    /**
     * Ordered tab codes, shared with RecommendPagerAdapter, so the tab order and the page order
     * match.
     */
    @JvmField
    var posList = arrayListOf<Int>()

    /**
     * Inflated on first access without locking, so it must only be touched from the main thread.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE){ ActRecommendedAuthorsBinding.inflate(layoutInflater) }

    override fun arouterInject(): Boolean {
        return true
    }

    override fun initDatas() {

    }

    override fun initViews() {
        setStatusBarColor(Color.WHITE)
        setContentView(binding.root)
        initTabs()
        initTabSelectListener()
        initToolbar()
        initViewPager()
    }

    private fun initTabs(){
        for (pos in posList){
            binding.tabLayout.apply {
                val tab = newTab()
                // Codes outside 0..2 get the top trending title.
                tab.text = when(pos){
                    0 -> activity.getString(R.string.top_trending)
                    1 -> activity.getString(R.string.rising_star)
                    2 -> activity.getString(R.string.wm_picks)
                    else -> activity.getString(R.string.top_trending)
                }
                addTab(tab)
            }
        }
    }
    //设置字体
    fun applyTypeface(textView: TextView, textStyle: Int) {
        // Maps a style code to a FontHelper loader. Codes outside 0..6 return early and leave the
        // current typeface unchanged.
        val font: Typeface? = when (textStyle) {
            0 -> FontHelper.loadBold(textView.context)
            1 -> FontHelper.loadSemiBold(textView.context)
            2 -> FontHelper.loadMediumItalic(textView.context)
            3 -> FontHelper.loadSemiBoldItalic(textView.context)
            4 -> FontHelper.loadBoldItalic(textView.context)
            5 -> FontHelper.loadBlackItalic(textView.context)
            6 -> FontHelper.loadRegular(textView.context)
            else -> return
        }

        textView.typeface = font
    }
    /***
     * tab点击事件
     */
    private fun initTabSelectListener(){
        binding.tabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Relies on TabLayout's internal layout: child 0 is the strip holding one view per
                // tab. Every tab's TextView is restyled, not just the selected one.
                val tabs = binding.tabLayout.getChildAt(0) as ViewGroup
                val tabsCount = tabs.childCount
                for(i in 0 until tabsCount){
                    val tabChild = tabs.getChildAt(i) as ViewGroup
                    val tabChildCount = tabChild.childCount
                    for(j in 0 until tabChildCount){
                        val tabViewChild = tabChild.getChildAt(j)
                        if(tabViewChild is TextView){
                            //改变字体
                            if(StockConfig.getLanguageCode() == "zh")
                                // For language "zh" the system default typeface is used; for other
                                // languages, style 0 (bold) is applied.
                                tabViewChild.typeface = Typeface.DEFAULT
                            else
                                applyTypeface(tabViewChild, 0)
                            //改变间距
                            val layoutParams = tabViewChild.layoutParams as LinearLayout.LayoutParams
                            // Gives 6dp on each side of every tab label.
                            layoutParams.leftMargin = DensityUtils.dpToPx(activity, 6.0f)
                            layoutParams.rightMargin = DensityUtils.dpToPx(activity, 6.0f)
                            // Assigning the params back makes the view request a new layout with
                            // the changed margins.
                            tabViewChild.layoutParams = layoutParams
                        }
                    }
                }
                val tabCount = binding.tabLayout.tabCount
                // Clears the tooltip of every tab, so a long press shows no popup.
                for(i in 0 until tabCount){
                    val tabAt: TabLayout.Tab? = binding.tabLayout.getTabAt(i)
                    if(tabAt != null){
                        val tabView = tabAt.view
                        if(tabView!= null)
                            TooltipCompat.setTooltipText(tabView, null)
                    }
                }
            }
        })
    }

    private fun initViewPager(){
        binding.apply {
            viewPager.adapter = RecommendPagerAdapter(activity, posList)
            // Keeps two pages on each side alive, so with three codes no page is recreated when
            // swiping.
            viewPager.offscreenPageLimit = 2
            // Example: posList [1, 2] with position 1 opens the picks page, and the header becomes
            // ic_wm_pics.
            viewPager.setCurrentItem(position, true)
            // Links tabs and pager, so a tab click switches pages and a swipe moves the indicator;
            // the tab titles come from the adapter's getPageTitle.
            tabLayout.setupWithViewPager(viewPager)
            ivTitle.setImageResource(when(posList.getOrNull(position)){
                0 -> R.drawable.ic_top_trending
                1 -> R.drawable.ic_rising_star
                2 -> R.drawable.ic_wm_pics
                else -> R.drawable.ic_top_trending
            })
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int,positionOffset: Float,positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    // The position parameter here shadows the field; the image tracks the code of
                    // the newly selected page.
                    ivTitle.setImageResource(when(posList.getOrNull(position)){
                        0 -> R.drawable.ic_top_trending
                        1 -> R.drawable.ic_rising_star
                        2 -> R.drawable.ic_wm_pics
                        else -> R.drawable.ic_top_trending
                    })
                }
            })
        }
    }

    private fun initToolbar(){
        // The navigation icon closes the screen.
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }
}
