/*
 * Shows a two-tab draft screen in which the article tab and the video tab each swap a routed list
 * fragment into the rootView container. Taps on llArticle and llVideo, as well as the initial data
 * load, all go through showArticleList or showVideoList. Those methods first restyle both tab
 * headers through updateTabs and then replace whatever fragment the container holds, so the tab
 * styling and the visible list change together in one call. The screen starts on the article list.
 */
package com.example.myapplication.main.draft

import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.calnotra.permit.widget.MyTextView
import com.example.myapplication.base.activity.BaseActivity
import com.example.myapplication.base.click.ViewClickUtil
import com.example.myapplication.binding.ActivityDraftBothBinding
import com.torbelor.westmoney.R
import ysn.com.stock.utils.DensityUtils

class DraftBothActivity : BaseActivity() {

    /**
     * Inflated on first access without locking, so it must only be touched from the main thread;
     * setContentView in initViews attaches its root.
     */
    val binding: ActivityDraftBothBinding by lazy(LazyThreadSafetyMode.NONE) { ActivityDraftBothBinding.inflate(layoutInflater)  }

    override fun initViews() {
        setStatusBarColor(getColor(R.color.white))
        setContentView(binding.root)
        // Only the callback value 1 triggers back navigation; any other value is ignored.
        binding.topView.setMyClick { if (it == 1) onBackPressed() }
        binding.topView.setTitle(getString(R.string.post_draft))

        ViewClickUtil.setThrottledClick(binding.llArticle){
            showArticleList()
        }
        ViewClickUtil.setThrottledClick(binding.llVideo){
            showVideoList()
        }
    }

    override fun initDatas() {
        showArticleList()
    }

    fun showArticleList(){
        updateTabs(0)
        var fragment: Fragment = ARouter.getInstance().build("/westmoneyapp/FRAG_ARTICLE_DRAFT_LIST").navigation() as Fragment
        // commitNow applies the replace synchronously, so when this returns the container holds
        // only the newly routed fragment, under its tag.
        supportFragmentManager.beginTransaction().replace(R.id.rootView, fragment, "FRAG_ARTICLE_DRAFT_LIST").commitNow()
    }

    fun showVideoList(){
        updateTabs(1)
        var fragment: Fragment = ARouter.getInstance().build("/westmoneyapp/FRAG_VIDEO_DRAFT_LIST").navigation() as Fragment
        supportFragmentManager.beginTransaction().replace(R.id.rootView, fragment, "FRAG_VIDEO_DRAFT_LIST").commitNow()
    }

    // 0 选中文章标签，其他值选中视频标签
    private fun updateTabs(type:Int){
        if(type == 0) {
            selectTab(binding.tvArticle, binding.vBottom1)
            unselectTab(binding.tvVideo, binding.vBottom2)
        } else {
            unselectTab(binding.tvArticle, binding.vBottom1)
            selectTab(binding.tvVideo, binding.vBottom2)
        }
    }

    fun selectTab(textView: MyTextView, view:View) {
        textView.setMyTypeFace(Typeface.BOLD)
        textView.setTextColor(resources.getColor(R.color.blue_5439FF))
        val layoutParams = view.layoutParams
        // The selected indicator is 2dp tall and blue, against 1dp and light gray in unselectTab,
        // so switching tabs changes both the thickness and the color of each bar.
        layoutParams.height = DensityUtils.dip2px( this, 2f)
        view.layoutParams = layoutParams
        view.setBackgroundColor(resources.getColor(R.color.blue_5439FF))
    }

    fun unselectTab(textView: MyTextView, view:View) {
        textView.setMyTypeFace(Typeface.NORMAL)
        textView.setTextColor(resources.getColor(R.color.gray_76808E))
        val layoutParams = view.layoutParams
        layoutParams.height = DensityUtils.dip2px( this, 1f)
        view.layoutParams = layoutParams
        view.setBackgroundColor(resources.getColor(R.color.gray_f6f8fa))
    }
}
