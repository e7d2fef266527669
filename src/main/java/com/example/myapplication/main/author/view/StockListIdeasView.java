/*
 * Shows one simulated trade attached to a post: direction tag, stock name, price label and value,
 * profit-or-loss percent and a reward tag, with a line chart fed separately. initViews inflates
 * layout_rise_or_fall_list into this view and caches its children. setStockRiseData then reads the
 * first snapshot of the post, or of the referenced post for a simple forward, and sets text,
 * colours and backgrounds from its side, status and pnlPct. The two setLineData overloads pass
 * either a LineVpBean or a single snapshot to the IdeasLineView.
 */
package com.example.myapplication.main.author.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.LineVpBean;
import com.example.myapplication.bean.SimTradeSnapshotsBean;
import com.example.myapplication.bean.TagBean;
import com.example.myapplication.view.IdeasLineView;
import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

import java.util.List;

public class StockListIdeasView extends LinearLayout {
    private TextView tagView;
    private TextView nameView;
    private TextView profitView;  // 浮动盈亏
    private SaxoTextView ampView; // 盈亏比例
    private IdeasLineView  lineView;
    private LinearLayout  parentLayout;
    private TextView openPriceView;  // 最新价格 / 收盘价 标签
    private TextView closePriceView; // 均价 / 收盘价

    private MyTextView rewardView;
    /**
     * Only attribute-based constructors exist, so the view is built from XML or with explicit
     * attrs.
     */
    public StockListIdeasView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockListIdeasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.layout_rise_or_fall_list, this);
        tagView = view.findViewById(R.id.item_tv_dynamic_stock_tag);
        nameView = view.findViewById(R.id.item_tv_dynamic_stock_name);
        ampView = view.findViewById(R.id.item_tv_stock_amp);
        profitView = view.findViewById(R.id.item_tv_stock_profit);
        lineView = view.findViewById(R.id.ideasLine);
        parentLayout = view.findViewById(R.id.item_ll_stock_parent);
        rewardView = view.findViewById(R.id.tvReward);
        closePriceView = view.findViewById(R.id.tv_stock_close_price);
        openPriceView = view.findViewById(R.id.item_tv_dynamic_posts_open);
    }


    /**
     * Does nothing when the chart view or the data is null.
     */
    public void setLineData(LineVpBean data) {
        if (lineView == null || data == null)
            return;

        lineView.setLineData(data);
    }


    /**
     * Draws the chart from a single snapshot through setLineOneData.
     */
    public void setLineData(SimTradeSnapshotsBean data) {
        lineView.setLineOneData(data);
    }


    /**
     * 设置帖子中的模拟交易数据
     *
     * @param postBean 帖子数据
     */
    public void setStockRiseData(DynamicBean postBean) {

        // 判断是否为转发贴并获取SimTradeShot
        List<SimTradeSnapshotsBean> snapshots;
        // For a simple forward the snapshots come from the referenced post, which must then be
        // non-null.
        if (postBean.isSimpleForward())
            snapshots = postBean.getReference().getSimTradeSnapshots();
        else
            snapshots = postBean.getSimTradeSnapshots();

        // 判断数据是否存在
        if (snapshots == null || snapshots.size() == 0)
            return;

        // Only the first snapshot is shown. A null first entry skips the trade fields but still
        // runs the reward-tag block below, while a null or empty list returns before it.
        SimTradeSnapshotsBean snapshot = snapshots.get(0);
        if (snapshot != null) {
            // 状态判定
            boolean isBuyOrSell = "Long".equals(snapshot.getSide());          // 做多 / 做空
            boolean isLastPrice = "Working".equals(snapshot.getStatus());     // 最新价格 / 收盘价格
            tagView.setText(getContext().getString(isBuyOrSell ? R.string.stock_lone : R.string.stock_short));
            tagView.setBackgroundResource(isBuyOrSell ? R.drawable.shape_corner_right_f8754c_4 : R.drawable.shape_corner_right_5465ff_4);
            // A Working status is labelled as latest price and shows the average price; any other
            // status shows the close price.
            openPriceView.setText(isLastPrice ? "Latest price" : "Close price");
            closePriceView.setText(isLastPrice ? snapshot.getAveragePrice() : snapshot.getClosePrice());
            String stockName = TextUtils.isEmpty(snapshot.getTitle()) ? getContext().getString(R.string.unknown_stock_name) : snapshot.getTitle();
            nameView.setText(stockName);
            // pnlPct is a numeric string parsed here and again below; null or non-numeric text
            // makes parseDouble throw. For example, "-1.25" shows a signed two-decimal percent and
            // selects the loss text, while "0" counts as profit.
            ampView.setSignedText(Double.parseDouble(snapshot.getPnlPct()), 2, true, "%");
            boolean isProfit = Double.parseDouble(snapshot.getPnlPct()) >= 0;   // 判断浮动盈亏是盈利还是亏损

            String floatProfit = getContext().getString(isProfit ? R.string.stock_ideas_profit : R.string.stock_ideas_lost);  // 浮动盈亏
            profitView.setText(floatProfit);
            // 改变背景颜色
            parentLayout.setBackgroundResource(isLastPrice ? R.drawable.shape_solid_f0f2ff_16 : R.drawable.shape_solid_f6f8fa_16);
            // The same status test picks the card background and one text colour shared by all
            // four labels: blue_5465ff for Working, black_242A32 otherwise.
            nameView.setTextColor(getContext().getColor(isLastPrice ? R.color.blue_5465ff : R.color.black_242A32));
            closePriceView.setTextColor(getContext().getColor(isLastPrice ? R.color.blue_5465ff : R.color.black_242A32));
            openPriceView.setTextColor(getContext().getColor(isLastPrice ? R.color.blue_5465ff : R.color.black_242A32));
            profitView.setTextColor(getContext().getColor(isLastPrice ? R.color.blue_5465ff : R.color.black_242A32));

        }

        // Shown whenever the post has any reward tags. Each tag whose classify code is "rewards",
        // ignoring case, writes its name, so the last such tag wins. The casts require every
        // element to be a TagBean.
        if(postBean.getRewardTags()!=null&&postBean.getRewardTags().size()>0){
            rewardView.setVisibility(View.VISIBLE);
            for(int i=0;i<postBean.getRewardTags().size();i++){
                if(((TagBean) postBean.getRewardTags().get(i)).getClassifyCode().equalsIgnoreCase("rewards"))
                    rewardView.setText(((TagBean) postBean.getRewardTags().get(i)).getName());
            }
        }else{
            rewardView.setVisibility(View.GONE);
        }
    }

}
