/*
 * Shows an author's avatar next to a follow badge whose text, color and outline reflect whether
 * the viewer follows that author. updateAuthor is the entry point. Accounts with status LOGOFF or
 * BLOCKED get a fixed icon and title with no outline. Any other status loads the portrait and
 * passes the follow state to setStatus, which restyles the badge.
 */
package com.example.myapplication.main.author.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotra.commonlib.util.ImageLoader;
import com.torbelor.westmoney.R;

public class AuthorFollowView extends FrameLayout implements View.OnClickListener {

    private LayoutInflater inflater;

    private ImageView avatarView;
    private TextView statusView;
    private LinearLayout container;

    boolean following;

    public AuthorFollowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthorFollowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        // The layout is attached to this view itself, so the ids looked up in findViews are found
        // among its children.
        View.inflate(context, R.layout.layout_author_follow_view, this);

        findViews(context);
    }

    private void findViews(Context context) {
        container = findViewById(R.id.llFollow);
        avatarView = findViewById(R.id.ivAuthorHeardSmall);
        statusView = findViewById(R.id.tvFollowStatus);
        onViewsReady();
    }

    private void onViewsReady() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * Records the state in following and restyles the badge. Followed shows a gray outline with
     * gray text; not followed shows a blue outline with blue text.
     */
    private void setStatus(boolean following) {
        this.following = following;

        if (following) {
            container.setBackgroundResource(R.drawable.shape_circle_gray_line_r16);
            statusView.setText(getResources().getString(R.string.author_home_followed));
            statusView.setTextColor(getResources().getColor(R.color.gray_D8DCDF));
        } else {
            container.setBackgroundResource(R.drawable.shape_circle_blue_line_r16);
            statusView.setText(getResources().getString(R.string.author_home_follow));
            statusView.setTextColor(getResources().getColor(R.color.blue_5439FF));
        }
    }

    public void updateAuthor(String portrait, boolean followed, String status) {
        // The LOGOFF and BLOCKED branches clear the badge background and leave the following field
        // as it was. A later call with another status brings an outline back through setStatus.
        if ("LOGOFF".equals(status)) {
            avatarView.setImageResource(R.drawable.icon_logoff);
            statusView.setTextColor(getResources().getColor(R.color.black_242A32));
            statusView.setText(getContext().getString(R.string.account_title_logoff));
            container.setBackground(null);
        } else {
            if ("BLOCKED".equals(status)) {
                avatarView.setImageResource(R.drawable.icon_blocked);
                statusView.setTextColor(getResources().getColor(R.color.black_242A32));
                statusView.setText(getContext().getString(R.string.account_title_blocked));
                container.setBackground(null);
            } else {
                // An empty or null portrait leaves the current avatar image in place instead of
                // loading one.
                if (!TextUtils.isEmpty(portrait)) {
                    ImageLoader.getInstance().loadNullSafeAvatar(getContext(), portrait,
                            avatarView);
                }
                setStatus(followed);
            }
        }

    }
}
