/*
 * Shows TagBean values as one-line labels on top of LabelsView, styled by tag group and by topic
 * mode, and opens a detail screen when a label is tapped. Style defaults are applied once
 * inflation finishes. Each showTags call sets the labels and installs the click handler.
 */
package com.example.myapplication.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.widget.LabelsView;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.bean.TagBean;
import com.example.myapplication.main.home.activity.TagDetailActivity;
import com.example.myapplication.main.home.activity.TopicDetailActivity;
import com.torbelor.westmoney.R;

import java.util.List;

public class TagView extends LabelsView {
    private String tagId;
    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        applyDefaultStyle();
    }

    private void applyDefaultStyle() {
        setSelectType(SelectType.NONE);
        setLabelTextSize(DeviceUtils.dpToPx(12.0F));
        setLabelTextPadding(DeviceUtils.dpToPx(8.0F), DeviceUtils.dpToPx(1.0F), DeviceUtils.dpToPx(8.0F), DeviceUtils.dpToPx(2.0F));
        setLineMargin(DeviceUtils.dpToPx(6.0F));
        setWordMargin(DeviceUtils.dpToPx(6.0F));
    }

    /**
     * Marks the tag the current screen already shows, so a tap on that tag is ignored. Returns
     * this so the call can be chained.
     */
    public TagView setTagId(String tagId){
        this.tagId=tagId;
        return this;
    }

    public void setData(List<TagBean> tagBeans) {
        this.showTags(tagBeans, false);
    }

    public void showTags(List<TagBean> beans, boolean isTopic) {
        // A null or empty list hides the view but does not replace the labels it already holds.
        if (beans == null || beans.size() <= 0) {
            setVisibility(GONE);
        } else {
            // Replaces the 6 dp line margin set by applyDefaultStyle.
            setLineMargin(CommonUtils.sp2px(10));
            setVisibility(VISIBLE);
        setLabels(beans, isTopic, new LabelTextProvider() {

                public CharSequence getLabelText(TextView label, int position, TagBean data) {
                    int group = data.getGroup();
                    // Topic mode switches both palettes to their black variants. Both arrays are
                    // indexed by the same group, so the text array must be at least as long as the
                    // background array.
                    int[] colorsBackground = isTopic ? StockConfig.tagBlackBackgrounds : StockConfig.tagBackgrounds;
                    int[] colorsTextColor = isTopic ? StockConfig.tagTextColorsBlack : StockConfig.tagTextColors;
                    // Groups outside the known range fall back to the last style
                    if (group < 0 || group > (colorsBackground.length - 1)) {
                        // For example, with five styles a group of 7 or -1 becomes 4.
                        group = colorsBackground.length - 1;
                    }
                    int backgroundColor = colorsBackground[group];
                    int textColor = colorsTextColor[group];
                    // Topic tags get a pill background and a maximum width of 280 sp. In topic
                    // mode their text is also a fixed light gray.
                    if ("topic".equals(data.getClassifyCode())){
                        label.setBackgroundResource(isTopic?R.drawable.shape_circle_corner_transparent_38:R.drawable.shape_circle_corner_gray_f6f8fa_38);
                        label.setTextColor(isTopic?getResources().getColor(R.color.gray_FAFAFF):getResources().getColor(textColor));
                        label.setMaxWidth(CommonUtils.sp2px(280));
                    }else {
                        label.setTextColor(getResources().getColor(textColor));
                    }
                    label.setLines(1);
                    label.setMaxLines(1);
                    label.setEllipsize(TextUtils.TruncateAt.END);
                    return data.getName();
                }
                @Override
                public boolean isLabelSelected(TextView label, int position, Object data) {
                    // A label counts as selected exactly when its tag is classified as topic.
                    return isTopicLabel(label,position, ((TagBean) data));
                }
                @Override
                public CharSequence getLabelText(TextView label, int position, Object data) {
                    return getLabelText(label, position, (TagBean) data);
                }

                public boolean isTopicLabel(TextView label, int position, TagBean data) {
                    return "topic".equals(data.getClassifyCode());
                }
            });
            setOnLabelClickListener(new OnLabelClickListener() {
                @Override
                public void onLabelClick(TextView label, Object data, int index) {
                    TagBean tag = (TagBean) data;
                    // A missing tag, an empty id, or the id set by setTagId (compared without
                    // case) is ignored, and no event is logged for it.
                    if (tag==null||TextUtils.isEmpty(tag.getId())||tag.getId().equalsIgnoreCase(tagId))
                        return;
                    Logger.debug("onLabelClick  tagId: " + tagId + "  tagBean.getId(): " + tag.getId());
                    AnalyticsHelper.getInstance().logEvent("tag_click", tag.getId());
                    // While editTagState is true, a tap removes the tag from the caller's list and
                    // from the view instead of navigating.
                    if (editTagState) {
                        beans.remove(data);
                        removeLabel(data,label);
                    } else{
                        if ("topic".equals(tag.getClassifyCode())){
                            // Both starts cast the context to Activity, so the view must be hosted
                            // in an Activity. Topics open by id, other tags with the whole bean.
                            TopicDetailActivity.start(((Activity)getContext()), tag.getId(),0);
                        }else
                        TagDetailActivity.start(((Activity)getContext()), tag);
                    }
                }
            });
        }


    }
}
