/*
 * Shows a bottom sheet of recommended authors in a two-column grid and submits the chosen ones.
 * onCreateView sets up the window, sizes the sheet, wires the buttons and then requests authors.
 * All returned authors are marked selected, and the submit label shows the current selection
 * count. The label is refreshed after loading, after each author click, and after clearing the
 * selection. Submitting first fires a separate request that, on success, dismisses the sheet and
 * tells the listener. It then posts the selected user ids, if any, and dismisses on either
 * outcome. onStart forces the sheet to open fully expanded.
 */
package com.example.myapplication.main.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.DeviceUtils;
import com.example.myapplication.base.decoration.SpacingItemDecoration;
import com.example.myapplication.base.dialog.SafeBottomSheetFragment;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.HomeAuthorBean;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.home.adapter.KolAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.List;

import org.json.JSONArray;

public class KolRecommendDialog extends SafeBottomSheetFragment implements View.OnClickListener{

    String pullArgument;
    private Dialog dialog;
    private Window window;
    private Button cancelButton;
    private Button submitButton;
    private RecyclerView authorRecyclerView;
    KolAdapter authorAdapter;
    private OnButtonClickListener callback;

    /**
     * The argument is stored with putSerializable and read back in onCreate with getString, which
     * works because the value is a String.
     */
    public static KolRecommendDialog newInstance(String pullArgument) {

        Bundle args = new Bundle();
        args.putSerializable("pull_argument", pullArgument);
        KolRecommendDialog fragment = new KolRecommendDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pullArgument = getArguments().getString("pull_argument");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the cached lookups so the same Dialog and Window are reused later in
        // onActivityCreated.
        Dialog dialog = getDialogInstance();
        Window window = getWindowInstance();
        WindowManager.LayoutParams params = window.getAttributes();
        params.windowAnimations = R.style.dialogTranslateWindowAnim;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        // Dialog takes 10/11 of the screen height
        View v = inflater.inflate(R.layout.dialog_kol_recommend, container, false);
        // Integer arithmetic truncates, for example a 2200 px screen gives 22000 / 11 = 2000 px.
        int dialogHeight = DeviceUtils.getScreenHeightPx() * 10 / 11;
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight));

        cancelButton = v.findViewById(R.id.btnCancel);
        submitButton = v.findViewById(R.id.btnSubmit);
        authorRecyclerView = v.findViewById(R.id.rvList);

        cancelButton.setTypeface(FontHelper.loadBold(getContext()));
        submitButton.setTypeface(FontHelper.loadBold(getContext()));

        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        initRecyclerView();
        initData();
        return v;
    }

    private void initRecyclerView(){
        authorAdapter = new KolAdapter(getContext());
        // The spacing uses 2 columns to match the span count of the grid manager, with 3 dp gaps
        // converted to pixels.
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(2, DeviceUtils.dpToPx(3.0f), false)
                .setSkipCount(0);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        authorRecyclerView.setLayoutManager(gridLayoutManager);
        authorRecyclerView.addItemDecoration(itemDecoration);
        authorRecyclerView.setAdapter(authorAdapter);

        authorAdapter.setOnAuthorClickListener(new KolAdapter.OnAuthorClickListener() {
            @Override
            public void onAuthorClick(View v, HomeAuthorBean bean, int position) {
               updateSubmitText();
            }
        });
    }
    private void initData(){
        requestAuthors();
    }


    private void updateSubmitText(){
        // The label can be refreshed from a network callback after the sheet is detached, so it is
        // skipped when the fragment is not added. Any exception from formatting is printed and
        // swallowed.
        if(!isAdded()){
            return;
        }
        try {
            Context context= getContext();
            if(context!=null && submitButton!=null){
                // The string resource is formatted with the number of selected authors, for
                // example 4 when four of them are selected.
                submitButton.setText(context.getString(R.string.dialog_recommend_btn_confirm,authorAdapter.getSelectedAuthors().size()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestAuthors() {

        HttpParams params = new HttpParams();

        MainApi.getInstance().fetchSearch(getContext(), params, new ApiCallback<List<HomeAuthorBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(List<HomeAuthorBean> beans) {
                super.onSuccess(beans);
                // A null or empty response changes neither the adapter nor the label.
                if(beans!=null&& beans.size()>0){
                    for(int i=0;i<beans.size();i++){
                        // Every author starts selected, so the first label shows the full count
                        // returned.
                        beans.get(i).setSel(true);
                    }
                    authorAdapter.setData(beans);

                    updateSubmitText();
                }
            }
        });


    }

    /**
     * getDialog can return null outside the dialog's lifetime. In that case nothing is cached and
     * the next call looks it up again.
     */
    private Dialog getDialogInstance() {
        if (dialog == null) {
            dialog = getDialog();
        }
        return dialog;
    }

    private Window getWindowInstance() {
        if (window == null) {
            window = getDialogInstance().getWindow();
        }
        return window;
    }

    private void submitSelected() {
        // Runs whether or not anything is selected, so the listener can be notified even when
        // nothing is submitted.
        skipRecommend();
        try {
            JSONArray  jsonArray = new JSONArray();
            List<HomeAuthorBean> list = authorAdapter.getSelectedAuthors();
            // An empty selection stops here, so no id request is sent and the sheet is dismissed
            // only if the skipRecommend call succeeds.
            if(list.size()==0){
                return;
            }
            for(int i=0;i<list.size();i++ ){
                // Example: three selected authors produce a JSONArray of their three user ids, in
                // adapter order.
                jsonArray.put(list.get(i).getUserId());
            }
            MainApi.getInstance().submitArray(getContext(), jsonArray, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    dismiss();
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    dismiss();
                }
            });

        }catch (Exception exception){
            exception.printStackTrace();
        }
    }



    private void skipRecommend() {
        try {
            HttpParams params = new HttpParams();
            MainApi.getInstance().fetchTagDetail(getContext(), params, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);

                    // Success dismisses the sheet and reports btnSubmit to the listener; a failure
                    // leaves the sheet open and sends no notification.
                    dismiss();

                    if(callback!=null){
                        callback.onButtonClick(R.id.btnSubmit);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is optional; a null value simply skips the notification in skipRecommend.
     */
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener){
        this.callback = onButtonClickListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies a transparent window background, a 30% dim behind the sheet, and a full-width
        // window with wrap-content height.
        getWindowInstance().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindowInstance().setDimAmount(0.3f);
        getWindowInstance().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Looks up the Material bottom sheet container by its design_bottom_sheet id and gives it
        // a transparent background.
        getDialog().getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(R.color.transparent);
        View contentView = getView();
        // Deferred with post so the sheet's parent and its CoordinatorLayout params are read after
        // the pending layout. Setting STATE_EXPANDED opens the sheet at full height instead of the
        // collapsed peek height.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) contentView.getParent();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });


    }

    /**
     * Receives the id of the button whose action completed; skipRecommend passes R.id.btnSubmit.
     */
    public interface OnButtonClickListener {
        void onButtonClick(int viewId);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnCancel://全不选
                if(authorAdapter!=null){
                    // After the selection is cleared, the label is recomputed so the count drops
                    // to zero.
                    authorAdapter.clearSelection();
                    updateSubmitText();

                }
                break;
            case R.id.btnSubmit://提交
                submitSelected();
                break;
        }

    }

}
