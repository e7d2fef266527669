/*
 * Shows a rating number in a badge and moves an index marker along a horizontal track to a
 * position proportional to that number on a 1 to 5 scale. The constructor inflates the layout into
 * this view and caches the badge image, the badge text and the marker container. setPriceData
 * forwards to updateIndex, which updates both the badge and the marker's left margin.
 */
package com.example.myapplication.main.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.widget.MyTextView;
import com.torbelor.westmoney.R;

public class AnalysisRatingLayout2 extends LinearLayout {
    private LayoutInflater inflater;
    private ItemClickListener itemClickListener;

    private Context context;

    ImageView ratingImage;
    MyTextView ratingText;

    RelativeLayout indexLayout;

    public AnalysisRatingLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnalysisRatingLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        this.context = context;

        initViews();
        initListeners();
        initAttributes(attrs);
    }

    private void initViews() {

        View view = inflater.inflate(R.layout.layout_analysis_recomment_rating2, this);
        ratingImage = (ImageView) view.findViewById(R.id.ivBg);
        ratingText = (MyTextView) view.findViewById(R.id.tvNumberTag);
        indexLayout = (RelativeLayout) view.findViewById(R.id.rlIndex);
    }


    private void initAttributes(AttributeSet attrs) {
    }

    private void initListeners() {
    }

    /**
     * A negative value means there is no rating: the badge shows "?" on the empty background, and
     * the marker is placed as if the rating were 3. The track is the screen width minus 106dp, and
     * the offset is (rating − 1) × track / 4 + 22dp. For example, with a 900 px track, a rating of
     * 4 gives 675 px plus 22dp. Values outside 1 to 5 are not clamped.
     */
    public void updateIndex(double min, int scale) {
        double indexNumber = min;
        if (min < 0) {
            ratingImage.setImageResource(R.drawable.ic_analysis_rating_number_none_bg);
            ratingText.setText("?");
            indexNumber = 3;
        } else {
            ratingImage.setImageResource(R.drawable.ic_analysis_rating_number_bg);
            // The raw double is printed, so a rating of 4 shows as "4.0".
            ratingText.setText(indexNumber + "");
        }
        int width = DeviceUtils.getScreenWidthPx();

        width -= DeviceUtils.dpToPx(106);

        double diff = 5.0 - 1.0;
        double currentIndex = ((indexNumber - 1.0) * width) / diff + DeviceUtils.dpToPx(22);

        Logger.info("=setPriceData=width=" + width + "==diff=" + diff);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indexLayout.getLayoutParams();
        params.leftMargin = (int) currentIndex;
        // Changing the params object alone does not move the marker, so a new layout pass is
        // requested.
        indexLayout.requestLayout();
    }

    public void setPriceData(double min) {
        updateIndex(min, 2);
    }

    public void setmOnRvItemClickListener(ItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public interface ItemClickListener {

    }
}
