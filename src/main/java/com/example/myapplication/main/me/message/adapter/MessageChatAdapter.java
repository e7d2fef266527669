/*
 * Shows a chat conversation in a RecyclerView and picks one of two row layouts for each message by
 * comparing the message owner with the logged-in user. getItemViewType returns 0 for the user's
 * own messages and 1 for all others. onCreateItemViewHolder inflates the matching binding, and
 * onBindItemViewHolder casts the holder to the same type, so these three methods must agree on
 * those numbers. Both holders fill either a plain text bubble or a card with an optional title,
 * content, image and button, and send link clicks through UrlRouter. The own-side holder takes its
 * avatar and id from the current user, and the other-side holder takes them from the session's
 * source.
 */
package com.example.myapplication.main.me.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.bean.IMMessageLocalBean;
import com.example.myapplication.bean.SessionBean;
import com.example.myapplication.binding.ImChatMeBinding;
import com.example.myapplication.binding.ImChatOthersBinding;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.torbelor.westmoney.R;

import java.util.List;

public class MessageChatAdapter extends BaseRecyclerAdapter<IMMessageLocalBean> {

    private int offset = 0;
    /**
     * Read once from UserSession in the constructor. Every row's side is decided against this
     * user's id, so it must be non-null whenever the list has items, because getItemViewType
     * dereferences it without a check.
     */
    UserBean currentUser;
    /**
     * The conversation partner. Only its source's avatar and user id are read, and every read
     * checks first that neither the session nor the source is null.
     */
    SessionBean session;

    public MessageChatAdapter(Context context, SessionBean bean, List<IMMessageLocalBean> data, int offset) {
        super(context, data);
        this.offset = offset;
        currentUser = UserSession.getUser();
        session = bean;
    }

    /**
     * Makes the picture view visible and loads the message image as a bitmap with 12dp rounded
     * corners. The four flags passed to setExceptCorner choose which corners skip the rounding.
     * The same drawable serves as placeholder and error image, and disk caching is turned off for
     * these loads.
     */
    private void loadImage(IMMessageLocalBean bean, ImageView view) {
        view.setVisibility(View.VISIBLE);

        cn.finalteam.rxgalleryfinal.imageloader.GlideCornerTransform transformation =
                new cn.finalteam.rxgalleryfinal.imageloader.GlideCornerTransform(context, DeviceUtils.dpToPx(12.0F));
        transformation.setExceptCorner(false, false, true, true);
        Glide.with(context).asBitmap()
                .error(R.drawable.ic_chat_error_top_img)
                .placeholder(R.drawable.ic_chat_error_top_img)
                .load(bean.getImage())
                .transform(transformation)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(view);

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        // Type 0 comes from getItemViewType and means the current user sent the message. The
        // binding is inflated without a parent, so the root's XML layout width and height are not
        // applied.
        if (viewType == 0) {
            ImChatMeBinding binding = ImChatMeBinding.inflate(LayoutInflater.from(context));
            return new OwnMessageViewHolder(binding);
        } else {
            ImChatOthersBinding binding = ImChatOthersBinding.inflate(LayoutInflater.from(context));
            return new OtherMessageViewHolder(binding);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {

        // The position is used directly as the index into data.
        final IMMessageLocalBean bean = data.get(position);

        if (viewType == 0) {
            ((OwnMessageViewHolder) holder).bind(bean, position);
        } else {
            ((OtherMessageViewHolder) holder).bind(bean, position);
        }
    }

    class OtherMessageViewHolder extends RecyclerView.ViewHolder {

        private final ImChatOthersBinding binding;

        public OtherMessageViewHolder(ImChatOthersBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }


        /**
         * The link is parsed into a Uri and handed to UrlRouter. The cast requires the adapter's
         * context to be an Activity.
         */
        private void onButtonClick(IMMessageLocalBean msgBean, View view) {
            UrlRouter.routeUri((Activity) context, Uri.parse(msgBean.getLink()));
        }


        private void onContentClick(IMMessageLocalBean msgBean, View view) {
            UrlRouter.routeUri((Activity) context, Uri.parse(msgBean.getLink()));
        }

        /**
         * A message type of exactly "Text" shows the text bubble, and any other type shows the
         * custom card. getMsgType must not return null, because equals is called on it.
         */
        public void bind(IMMessageLocalBean msgBean, int position) {

            if (msgBean == null) return;

            if(msgBean.getMsgType().equals("Text")){
                binding.customLayout.setVisibility(View.GONE);
                binding.textLayout.setVisibility(View.VISIBLE);
                binding.text.setText(msgBean.getText());
            } else {
                binding.customLayout.setVisibility(View.VISIBLE);
                binding.textLayout.setVisibility(View.GONE);

                if (TextUtils.isEmpty(msgBean.getTitle())) {
                    binding.title.setVisibility(View.GONE);
                } else {
                    binding.title.setVisibility(View.VISIBLE);
                    binding.title.setText(msgBean.getTitle());
                }

                if (TextUtils.isEmpty(msgBean.getContent())) {
                    binding.content.setVisibility(View.GONE);
                } else {
                    binding.content.setVisibility(View.VISIBLE);
                    binding.content.setText(msgBean.getContent());
                }

                // An empty image string hides the picture. Otherwise loadImage makes it visible
                // again, which matters for a recycled row that was hidden before.
                if (!TextUtils.isEmpty(msgBean.getImage())) {
                    loadImage(msgBean, binding.picture);
                } else {
                    binding.picture.setVisibility(View.GONE);
                }

                // The content click listener is set only when a link exists. With an empty link,
                // the listener is cleared.
                if (!TextUtils.isEmpty(msgBean.getLink())) {
                    binding.customLayout.setOnClickListener(view -> onContentClick(msgBean, view));
                } else {
                    binding.customLayout.setOnClickListener(null);
                }

                // The button needs both a label and a link, and it routes to the same link as the
                // card click.
                if (!TextUtils.isEmpty(msgBean.getBtnText()) && !TextUtils.isEmpty(msgBean.getLink())) {
                    binding.button.setVisibility(View.VISIBLE);
                    binding.button.setText(msgBean.getBtnText());
                    binding.button.setOnClickListener(view -> onButtonClick(msgBean, view));
                } else {
                    binding.button.setVisibility(View.GONE);
                }
            }
            // A click on the avatar opens the partner's author page only when the source has a
            // non-empty user id.
            if(session != null && session.getSource() != null) {
            if(!TextUtils.isEmpty(session.getSource().getUserId())) {
                binding.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AuthorHomeActivity.startByCode((Activity) context, String.valueOf(session.getSource().getUserId()));
                    }
                });
            }
        }
            String time = DateUtils.formatSmartTime(msgBean.getTimestamp());
            binding.time.setText(time);

            // Falls back to the default avatar drawable when there is no session, no source or no
            // avatar URL.
            if(session != null && session.getSource() != null && !TextUtils.isEmpty(session.getSource().getAvatar())) {
                ImageLoader.getInstance().loadNullSafeAvatar(context, session.getSource().getAvatar(), binding.avatar);
            }
            else {
                binding.avatar.setImageResource(R.drawable.icon_default_avatar);
            }
        }
    }

    class OwnMessageViewHolder extends RecyclerView.ViewHolder {

        private final ImChatMeBinding binding;

        public OwnMessageViewHolder(ImChatMeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

        }


        private void onButtonClick(IMMessageLocalBean msgBean, View view) {
            UrlRouter.routeUri((Activity) context, Uri.parse(msgBean.getLink()));
        }


        private void onContentClick(IMMessageLocalBean msgBean, View view) {
            UrlRouter.routeUri((Activity) context, Uri.parse(msgBean.getLink()));
        }

        /**
         * Fills the message body exactly as the other-side bind does. The only difference is that
         * the avatar image and the avatar click come from currentUser instead of the session
         * source.
         */
        public void bind(IMMessageLocalBean msgBean, int position) {

            if (msgBean == null) return;

            if(msgBean.getMsgType().equals("Text")){
                binding.customLayout.setVisibility(View.GONE);
                binding.textLayout.setVisibility(View.VISIBLE);
                binding.text.setText(msgBean.getText());
            } else {
                binding.customLayout.setVisibility(View.VISIBLE);
                binding.textLayout.setVisibility(View.GONE);

                if (TextUtils.isEmpty(msgBean.getTitle())) {
                    binding.title.setVisibility(View.GONE);
                } else {
                    binding.title.setVisibility(View.VISIBLE);
                    binding.title.setText(msgBean.getTitle());
                }

                if (TextUtils.isEmpty(msgBean.getContent())) {
                    binding.content.setVisibility(View.GONE);
                } else {
                    binding.content.setVisibility(View.VISIBLE);
                    binding.content.setText(msgBean.getContent());
                }

                if (!TextUtils.isEmpty(msgBean.getImage())) {
                    loadImage(msgBean, binding.picture);
                } else {
                    binding.picture.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(msgBean.getLink())) {
                    binding.customLayout.setOnClickListener(view -> onContentClick(msgBean, view));
                } else {
                    binding.customLayout.setOnClickListener(null);
                }

                if (!TextUtils.isEmpty(msgBean.getBtnText()) && !TextUtils.isEmpty(msgBean.getLink())) {
                    binding.button.setVisibility(View.VISIBLE);
                    binding.button.setText(msgBean.getBtnText());
                    binding.button.setOnClickListener(view -> onButtonClick(msgBean, view));
                } else {
                    binding.button.setVisibility(View.GONE);
                }
            }
            // A click on the avatar opens the current user's own author page when that user has a
            // non-empty id.
            if(currentUser != null) {
                if(!TextUtils.isEmpty(currentUser.getUserId())) {
                    binding.avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AuthorHomeActivity.startByCode((Activity) context, String.valueOf(currentUser.getUserId()));
                        }
                    });
                }
            }
            String time = DateUtils.formatSmartTime(msgBean.getTimestamp());
            binding.time.setText(time);
            if(currentUser != null && !TextUtils.isEmpty(currentUser.getAvatar())) {
                ImageLoader.getInstance().loadNullSafeAvatar(context, currentUser.getAvatar(), binding.avatar);
            }
            else {
                binding.avatar.setImageResource(R.drawable.icon_default_avatar);
            }
        }
    }


    /**
     * Adds the base class header and footer counts to the message count. Example: 10 messages, 1
     * header and 0 footers give 11. With null data, only headers and footers are counted.
     */
    @Override
    public int getItemCount() {

        int count;
        if (data == null) {
            count = getHeaderCount();
        } else {
            count = data.size() + getHeaderCount();
        }
        count += getFooterCount();

        return count;
    }

    /**
     * The message owner string is compared with the current user's id, so the owner must be
     * non-null. A null entry in the list falls back to the base class view type.
     */
    @Override
    public int getItemViewType(int position) {

        // 0: own message, 1: message from the other side
        IMMessageLocalBean localBean = getData().get(position);
        if (localBean != null) {
            if (localBean.getOwner().equals(currentUser.getUserId())) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return super.getItemViewType(position);
        }
    }
}
