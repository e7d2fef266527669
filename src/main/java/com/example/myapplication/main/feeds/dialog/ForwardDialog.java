/*
 * Bottom-sheet dialog offering a full forward, which opens the post editor, and a quick forward.
 * The quick forward either posts a forward reference to the server or, when the item is already
 * the current user's simple forward, asks a ForwardCancelListener to cancel it. Create it with
 * newInstance, which stores the item and the personal-feed flag in arguments read back in
 * onCreateView. Show it with show(Context) so the success toast has a context.
 * updateQuickForwardState and onClick apply the same rule to choose between forward and cancel, so
 * the label shown matches the action taken.
 */
package com.example.myapplication.main.feeds.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.dialog.SafeBottomSheetFragment;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.PostResultBean;
import com.example.myapplication.main.api.PostRequest;
import com.example.myapplication.main.feeds.callback.ForwardCancelListener;
import com.example.myapplication.main.post.activity.EditPostsActivity;
import com.example.myapplication.main.post.bean.TextHolder;
import com.torbelor.westmoney.R;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class ForwardDialog extends SafeBottomSheetFragment implements View.OnClickListener {
    private Dialog dialog;
    private Window window;

    /**
     * Restored from the arguments in onCreateView. When it is null, both forward actions in
     * onClick return without acting.
     */
    private DynamicBean dynamicBean;
    private ForwardCancelListener listener;
    private ImageView quickForwardIcon;
    private TextView quickForwardText;

    private boolean personal;

    /**
     * These keys must match the ones read in onCreateView.
     */
    public static ForwardDialog newInstance(DynamicBean bean, boolean isPersonalDynamic) {
        ForwardDialog dialog = new ForwardDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DynamicBean", bean);
        bundle.putBoolean("isPersonalDynamic", isPersonalDynamic);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Switches the quick-forward icon and text to the cancel state when the item is a simple
     * forward by the logged-in user, judged by matching user ids. Without author info, it switches
     * when the item is a simple forward shown on the personal feed. With no logged-in user the
     * forward state is left as is. The window background is set first in every case.
     */
    private void updateQuickForwardState() {
        setupWindowBackground();
        UserBean user = UserSession.getUser();
        if (user == null) {
            return;
        }
        AuthorBean authorBean = dynamicBean.getUser();
        if (authorBean != null) {
            if (dynamicBean.isSimpleForward() && user.getUserId().equals(authorBean.getUserId())) {
                quickForwardIcon.setImageResource(R.drawable.icon_quick_forwarded);
                quickForwardText.setText(R.string.dynamic_forward_cancel);
            }
        } else if (personal && dynamicBean.isSimpleForward()) {
            quickForwardIcon.setImageResource(R.drawable.icon_quick_forwarded);
            quickForwardText.setText(R.string.dynamic_forward_cancel);
        }
    }
    private void bindClicks(View view) {
        view.findViewById(R.id.dialog_ll_forward).setOnClickListener(this);
        view.findViewById(R.id.dialog_ll_quick_forward).setOnClickListener(this);
        view.findViewById(R.id.dialog_tv_cancel).setOnClickListener(this);
    }
    private Dialog getDialogInstance(){
        if (dialog == null) {
            dialog = this.getDialog();
        }
        return dialog;
    }
    private Window getWindowInstance(){
        if (window == null) {
            window = getDialogInstance().getWindow();
        }
        return window;
    }

    /**
     * Same two-layer background as the more-actions dialog: an empty first layer and a white layer
     * inset from the top by the display height, which leaves the window area colorless.
     */
    private void setupWindowBackground() {
        if (getWindowInstance() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowInstance().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            GradientDrawable dw = new GradientDrawable();
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setColor(Color.WHITE);
            Drawable[] layers = new Drawable[]{dw, gd};
            LayerDrawable layerDrawable = new LayerDrawable(layers);
            layerDrawable.setLayerInsetTop(1, metrics.heightPixels);
            getWindowInstance().setBackgroundDrawable(layerDrawable);
        }
    }

    /**
     * Nothing is sent to the server here; the listener performs the cancel.
     */
    private void callCancelForward() {
        if (ForwardDialog.this.listener != null) {
            listener.cancelForwardDynamic();
        }
    }

    /**
     * 转发动态
     */
    private void forwardDynamic() {
        // The request body is {"forwardRefer": {"id": ..., "type": ...}}. If building it throws,
        // the exception is printed and whatever was added is still posted.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            object.put("id", dynamicBean.getId());
            object.put("type", dynamicBean.getType());
            jsonObject.put("forwardRefer", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both callbacks hide the loading shown in onClick, and a failure toasts the server's
        // message.
        PostRequest.getInstance().postReply(new OkRequest(getContext()), jsonObject, new ApiCallback<PostResultBean>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                CommonUtils.dismissDialog();
                CustomToastUtils.showAppToast(message);
            }

            @Override
            public void onSuccess(PostResultBean bean) {
                super.onSuccess(bean);
                CommonUtils.dismissDialog();
                //发送动态更新消息
                EventBus.getDefault().post(new TextHolder("forward"));
                // Uses the context kept by show(Context). This runs after dismiss, when getContext()
                // may already be null.
                CustomToastUtils.showAppToast(context.getString(R.string.dynamic_forward_success));
            }
        });
    }
    private Context context;
    /**
     * Use this instead of show(FragmentManager, String) so context is set for the success toast.
     * context must be a FragmentActivity, or the cast throws.
     */
    public void show(Context context){
        this.context = context;
        show(((FragmentActivity)context).getSupportFragmentManager(),"forward");
    }

    public void setListener(ForwardCancelListener listener){
        this.listener = listener;
    }



    /**
     * Cancel and both forward actions dismiss after acting, while a missing item or an unknown id
     * returns without dismissing. The full forward casts the context to Activity to start the
     * editor with the item and the personal flag.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.dialog_tv_cancel:
                break;
            case R.id.dialog_ll_forward:
                if (dynamicBean == null) {
                    return;
                }
                EditPostsActivity.startForward((Activity) getContext(), dynamicBean, personal);
                break;
            case R.id.dialog_ll_quick_forward:
                if (dynamicBean == null) {
                    return;
                }
                // 判断当前是取消转发还是转发
                boolean isForwardCurrent = true; // 默认是转发
                // 判断是否是自己的动态，并且是转发类型
                UserBean user = UserSession.getUser();
                // With no logged-in user the forward default stays, as in updateQuickForwardState.
                if (user != null) {
                    AuthorBean authorBean = dynamicBean.getUser();
                    // 说明这个动态是转发的，并且是当前用户转发的
                    if (authorBean != null && dynamicBean.isSimpleForward() && user.getUserId().equals(authorBean.getUserId())) {
                        isForwardCurrent = false;
                    }
                }
                // Also treated as cancel for a simple forward on the personal feed when a user is
                // logged in and author info is missing, matching updateQuickForwardState.
                if (isForwardCurrent && user != null && dynamicBean.getUser() == null
                        && personal && dynamicBean.isSimpleForward()) {
                    isForwardCurrent = false;
                }
                // Example: a logged-in user whose id equals the author id of a simple forward
                // takes the cancel path, which shows a generic loading text and calls the listener
                // instead of the server.
                if (isForwardCurrent) {
                    CommonUtils.showLoading(getContext(), getString(R.string.dynamic_forward_ing));
                    forwardDynamic();
                } else {
                    // 取消转发
                    CommonUtils.showLoading(getContext(), getString(R.string.app_loading));
                    callCancelForward();
                }
                break;
            default:
                return;
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialogInstance();
        View view = inflater.inflate(R.layout.dialog_forward, container, false);

        quickForwardIcon = view.findViewById(R.id.iv_quick_forward);
        quickForwardText = view.findViewById(R.id.tv_quick_forward);

        // Arguments are read here rather than in onCreate, so they are in place only from this
        // point, before updateQuickForwardState dereferences dynamicBean.
        if (getArguments() != null) {
            dynamicBean = (DynamicBean) getArguments().getSerializable("DynamicBean");
            personal = getArguments().getBoolean("isPersonalDynamic");
        }

        bindClicks(view);
        updateQuickForwardState();
        return view;
    }

    /**
     * Makes the bottom sheet container transparent so its own background does not show behind the
     * inflated layout.
     */
    @Override
    public void onStart() {
        super.onStart();
        final Window window = this.getDialogInstance().getWindow();
        if (window != null) {
            window.findViewById(R.id.design_bottom_sheet).setBackgroundResource( android.R.color.transparent );
        }
    }

}
