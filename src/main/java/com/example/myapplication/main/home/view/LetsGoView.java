/*
 * Shows a "let's go" banner whose visibility getIsShow decides. It is hidden when
 * StockConfig.isGoodStudent() is true, always shown to logged-out users, and otherwise shown or
 * hidden by a server answer. getIsShow already runs during construction, so a logged-in user
 * triggers a request as soon as the view is created. A button tap goes on only if
 * AppUtils.isClickAllowed() and the login check both pass; it then refreshes visibility and
 * forwards the tap to the registered listener.
 */
package com.example.myapplication.main.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.login.router.LoginRouter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

public class LetsGoView extends LinearLayout {

    private LayoutInflater inflater;
    private Context context;

    public LetsGoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetsGoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        this.context = context;
        setupViews();
        setupEmpty();
    }

    private void setupViews() {
        View view = inflater.inflate(R.layout.view_lets_go, this);
        View goView = view.findViewById(R.id.tvLetsGo);
        goView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isClickAllowed()) {
                    return;
                }
                // A failed login check ends the tap here, so the listener only hears taps from
                // logged-in users.
                if (!LoginRouter.getInstance().checkLogin(getContext())) {
                    return;
                }
                // The visibility request is asynchronous, so the listener below runs before its
                // answer arrives and sees the current visibility.
                getIsShow();
                if (null != clickListener) {
                    clickListener.onClick(v);
                }
            }
        });
        getIsShow();
    }

    private void setupEmpty() {

    }

    public void getIsShow() {
        if(StockConfig.isGoodStudent()){
            setVisibility(GONE);
            return;
        }
        // Logged-out users always see the banner, without any request.
        if (!UserSession.isLoggedIn(context)) {
            setVisibility(VISIBLE);
            return;
        }
        HttpParams params = new HttpParams();
        MainApi.getInstance().fetchTags(context, params, new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean t) {
                super.onSuccess(t);

                // true hides the banner and false shows it. A null answer leaves it as it is.
                if (null == t) {
                    return;
                }
                setVisibility(t ? GONE : VISIBLE);
            }

            @Override
            public void onFailed(int code, String error) {
                super.onFailed(code, error);
            }
        });
    }

    /**
     * Null until setClickListener is called. The tap handler checks for null before forwarding.
     */
    public OnLetsGoClickListener clickListener;

    public interface OnLetsGoClickListener {
        void onClick(View v);
    }

    public void setClickListener(OnLetsGoClickListener listener) {
        this.clickListener = listener;
    }

}
