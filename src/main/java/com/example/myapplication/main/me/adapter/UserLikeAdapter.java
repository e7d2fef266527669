/*
 * Turns a list of DynamicBean notes into rows, using an image layout when a note has an image URL
 * and a text-only layout otherwise. ImageViewHolder extends TextViewHolder, so both kinds of row
 * share the date, year, title and click binding, and the image row adds a rounded picture. A row's
 * date block is blanked when the row above has the same day, month and year; this reads data at
 * position - 1, so bind must receive the adapter position. Tapping a row opens the note detail,
 * which requires the adapter's context to be an Activity.
 */
package com.example.myapplication.main.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.main.author.AuthorNewsDetailActivity;
import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.torbelor.westmoney.R;

import java.util.List;
import java.util.Locale;

public class UserLikeAdapter extends BaseRecyclerAdapter<DynamicBean> {


    public UserLikeAdapter(Context context, List<DynamicBean> dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM_WITHIMG) {
            return new ImageViewHolder(inflater.inflate(R.layout.item_user_like_img, parent, false));
        }
        return new TextViewHolder(inflater.inflate(R.layout.item_user_like_text, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        DynamicBean dynamicBean = data.get(position);
        // The cast matches the holder that onCreateItemViewHolder built for the same view type;
        // both branches call bind, and the image holder adds its picture after the shared fields.
        if (viewType == TYPE_ITEM_WITHIMG) {
            ((ImageViewHolder)holder).bind(dynamicBean, position);
        } else {
            ((TextViewHolder)holder).bind(dynamicBean, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView asks the other methods for no position in
        // that case.
        return data == null ? 0 : data.size();
    }

    private final static int TYPE_ITEM_WITHIMG = 10002;
    private final static int TYPE_ITEM_WITHOUT_IMG = 10001;

    /**
     * Rows with a non-empty image URL get the image layout, and all others, including a null URL,
     * get the text layout. onCreateItemViewHolder and onBindItemViewHolder branch on the same
     * constant.
     */
    @Override
    public int getItemViewType(int position) {
        DynamicBean dynamicBean = data.get(position);
        String imgUrl = dynamicBean.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            return TYPE_ITEM_WITHIMG;
        } else if (TextUtils.isEmpty(dynamicBean.getImgUrl())) {
            return TYPE_ITEM_WITHOUT_IMG;
        }
        return super.getItemViewType(position);
    }



    class TextViewHolder extends RecyclerView.ViewHolder {

        private int position;
        private TextViewHolder selfRef = this;
        private TextView yearText;
        private final LinearLayout dateLayout;
        private TextView dateText;
        private TextView contentText;


        public TextViewHolder(View view) {
            super(view);
            dateLayout = view.findViewById(R.id.item_ll_msg_month);
            dateText = view.findViewById(R.id.tvDate);
            yearText = view.findViewById(R.id.tvYear);
            contentText = view.findViewById(R.id.tvContent);
        }


        /**
         * The date shows day and short English month on two lines, for example "5\nMar". It is
         * hidden when the row above has the same text and the same year.
         */
        public void bind (DynamicBean bean, int position) {
            this.position = position;

            if (this.dateText != null) {

                String currentDate = DateUtils.convertUtcToLocal(bean.getPublishTime(), "d\nMMM",Locale.ENGLISH);
                this.dateText.setText(currentDate);
                this.dateText.setTypeface(FontHelper.loadSemiBold(context));

                // 与上一条同一天时隐藏日期
                if (position != 0 && currentDate.equals(DateUtils.convertUtcToLocal(data.get(position - 1).getPublishTime(), "d\nMMM",Locale.ENGLISH))
                        && DateUtils.convertUtcToLocal(bean.getPublishTime(), "yyyy",Locale.ENGLISH).equals(DateUtils.convertUtcToLocal(data.get(position - 1).getPublishTime(), "yyyy",Locale.ENGLISH))) {
                    // INVISIBLE rather than GONE keeps the date column's width, so titles of
                    // grouped rows stay aligned. With two notes from 5 Mar of the same year, the
                    // second row's date is hidden; 5 Mar of a different year shows it.
                    dateLayout.setVisibility(View.INVISIBLE);
                } else {
                    dateLayout.setVisibility(View.VISIBLE);
                }
            }
            if (this.yearText != null) {

                // The year label uses convertUtcToLocalDefault with no locale argument, unlike the
                // English-locale calls above.
                this.yearText .setText(DateUtils.convertUtcToLocalDefault(bean.getPublishTime(), "yyyy"));
            }
            this.contentText.setText(bean.getTitle());
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are dropped while AppUtils.isClickAllowed returns false; the cast to
                    // Activity fails if the adapter was created with a non-Activity context.
                    if (!AppUtils.isClickAllowed()) {
                        return;
                    }
                    AuthorNewsDetailActivity.start((Activity) context, bean.getId());
                }
            });
        }

    }


    class ImageViewHolder extends TextViewHolder{


        private ImageViewHolder selfRef2 = this;

        ImageView imageView;


        public ImageViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.ivImg);

        }

        @Override
        public void bind(DynamicBean bean, int position) {
            // The date, year, title and click handler are bound first by the parent holder, so
            // only the picture is added here.
            super.bind(bean, position);
            // The emptiness check uses getImgUrl, but the picture loaded comes from
            // getIntactImgUrl. Corners are rounded by 8 dp converted to pixels, and
            // icon_avatar_default is passed as the default drawable.
            if (!TextUtils.isEmpty(bean.getImgUrl())) {
                String url = bean.getIntactImgUrl();
                int round = DeviceUtils.dpToPx(8);
                ImageLoader.getInstance().loadTransformedImage(context, url, imageView, round, R.drawable.icon_avatar_default);
            }
        }
    }



}
