/*
 * Lists recommended authors, showing either a followed status or a selection toggle per row, and
 * tracks which authors the user has picked. createHolder inflates a row and also reloads
 * currentUser from UserSession, and bind compares that user's id with each author's id to choose
 * the row state. Tapping an unfollowed author flips the isSel flag on the bean itself. The
 * selection therefore lives in the authors list, where getSelectedAuthors reads it and
 * clearSelection resets it. setData swaps the list and redraws.
 */
package com.example.myapplication.main.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.bean.HomeAuthorBean;
import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class KolAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<HomeAuthorBean> authors;
    private OnAuthorClickListener listener;
    /**
     * Read in bind but assigned only in createHolder, so it holds the session user as of the most
     * recently created holder.
     */
    UserBean currentUser;

    public KolAdapter(Context context) {
        // The list may start null; getItemCount reports 0 until setData supplies one.
        this(context, null);
    }

    public KolAdapter(Context context, List<HomeAuthorBean> authors) {
        this.context = context;
        this.authors = authors;
    }

    public KolViewHolder createHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_kol_home, parent, false);
        KolViewHolder holder = new KolViewHolder(view);
        // Set here because RecyclerView creates a holder before binding it, which guarantees
        // currentUser is assigned before the first bind reads it.
        currentUser = UserSession.getUser();
        return holder;
    }

    public List<HomeAuthorBean> getSelectedAuthors() {
        // Returns null rather than an empty list when there are no authors, so callers must handle
        // both null and an empty result.
        if (authors == null || authors.size() == 0) {
            return null;
        }
        List<HomeAuthorBean> models = new ArrayList<>();
        for (int i = 0; i < authors.size(); i++) {
            // Followed authors are skipped even if their isSel flag is still true. For example, [A
            // followed and selected, B selected, C unselected] yields [B].
            if (authors.get(i).isFollowState()) {
                continue;
            }
            if (authors.get(i).isSel()){
                models.add(authors.get(i));
            }
        }
        return models;
    }

    public void setOnAuthorClickListener(OnAuthorClickListener listener) {
        this.listener = listener;
    }

    public void bind(KolViewHolder holder, final int position) {
        final HomeAuthorBean author = authors.get(position);
        if (TextUtils.isEmpty(author.getAvatar())) {
            holder.avatarView.setImageResource(R.drawable.icon_default_avatar);
        } else {
            ImageLoader.getInstance().loadNullSafeAvatar(context, author.getAvatar(), holder.avatarView);
        }
        holder.nameView.setText(author.getNickName());
        holder.accountView.setText("@" + author.getAccountNo());
        // For the current user's own row, the else branch hides both status and selector and
        // removes the click listener.
        if (!currentUser.getUserId().equals(author.getUserId())) {
            if (author.isFollowState()) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.selectedView.setVisibility(View.GONE);
                // The listener must be cleared because a recycled holder may still carry the
                // toggle listener from an unfollowed row.
                holder.itemView.setOnClickListener(null);
            } else {
                holder.statusView.setVisibility(View.GONE);
                holder.selectedView.setVisibility(View.VISIBLE);
                // Selection state is set explicitly on every bind so a recycled holder never shows
                // the previous author's tick.
                if (author.isSel()) {
                    holder.selectedView.setSelected(true);
                } else {
                    holder.selectedView.setSelected(false);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view is updated from the old flag before the flag is flipped, so
                        // both end at the same value. For example, with isSel false the view
                        // becomes selected and then the flag becomes true.
                        holder.selectedView.setSelected(!author.isSel());
                        author.setSel(!author.isSel());
                        if (listener != null) {
                            // The listener receives the position captured when the row was bound.
                            listener.onAuthorClick(v, author, position);
                        }
                    }
                });
            }
        } else {
            holder.statusView.setVisibility(View.GONE);
            holder.selectedView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }
    }

    public void setData(List<HomeAuthorBean> authors) {
        this.authors = authors;
        notifyDataSetChanged();
    }

    /**
     * Resets every author's flag, followed ones included, then redraws. It does nothing on a null
     * or empty list.
     */
    public void clearSelection() {
        if (authors == null || authors.size() == 0) {
            return;
        }
        for (int i = 0; i < authors.size(); i++) {
            authors.get(i).setSel(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return authors == null ? 0 : authors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder builds nothing but KolViewHolder.
        bind((KolViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public interface OnAuthorClickListener {
        void onAuthorClick(View view, HomeAuthorBean bean, int position);
    }

    class KolViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        ImageView tagView;
        ImageView selectedView;
        SaxoTextView nameView;
        MyTextView accountView;
        MyTextView statusView;

        public KolViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.ivAuthorHeard);
            tagView = itemView.findViewById(R.id.ivTag);
            selectedView = itemView.findViewById(R.id.ivSel);
            nameView = itemView.findViewById(R.id.tvAuthorName);
            accountView = itemView.findViewById(R.id.tvAuthorAccount);
            statusView = itemView.findViewById(R.id.tvUnStatus);
        }
    }

}
