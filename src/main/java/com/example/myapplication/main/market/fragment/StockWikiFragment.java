/*
 * Shows a stock's wiki header image and opens the full wiki page in a title-less web view.
 * loadData inflates the layout, reads the StockDetailStatusBean from the arguments, keeps its
 * symbol and calls initViews. initViews finds the views, wires read-more and loads the bean's wiki
 * head image with a rectangle placeholder. Read-more builds the page URL from UrlConfig's wiki
 * base and the symbol, and opens it when SnackBarHelper.isClickAllowed() returns true.
 */
package com.example.myapplication.main.market.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.calnotra.commonlib.event.LoginOrLogoutEvent;
import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.fragment.LoadSirFragment;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.StockDetailStatusBean;
import com.torbelor.westmoney.R;

public class StockWikiFragment extends LoadSirFragment {
    StockDetailStatusBean statusBean;
    String symbol;
    LinearLayout readMoreLayout;
    private ImageView wikiImage;

    public static StockWikiFragment newInstance(StockDetailStatusBean statusBean) {
        StockWikiFragment fragment = new StockWikiFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("status_bean", statusBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViews() {
        readMoreLayout = findViewInRoot(R.id.llReadMore);
        wikiImage = findViewInRoot(R.id.ivWiki);
        setListeners();
        loadWikiImage();
    }

    private void setListeners() {
        readMoreLayout.setOnClickListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        inflateRootView(R.layout.fragment_stock_detail_wiki);
        // The bean must be present under "status_bean", and its wiki must be non-null, because
        // loadWikiImage dereferences getWiki() unchecked.
        this.statusBean = (StockDetailStatusBean) getArguments().getSerializable("status_bean");
        symbol = statusBean.getSymbol();
        initViews();
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void afterViewCreated() {

    }

    public void loadWikiImage() {
        // The placeholder drawable is passed along with the URL to the square image loader.
        String imageUrl = statusBean.getWiki().getHeadImgUrl();

        ImageLoader.getInstance().loadSquareImage(activity,
                imageUrl, wikiImage, R.drawable.icon_default_rectangle_top);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!SnackBarHelper.isClickAllowed()) {
            return;
        }
        if (v.getId() == R.id.llReadMore) {
            // Both the page URL and the web view's second argument come from the symbol kept in
            // loadData.
            String path = UrlConfig.buildWikiUrl(UrlConfig.BASE_WIKI_URL, symbol);
            WebViewNoTitleActivity.start(getContext(), path, symbol);
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
    /**
     * event bus自动调用
     */

    @Override
    public void onEvent(final LoginOrLogoutEvent evt) {
        super.onEvent(evt);
    }
}
