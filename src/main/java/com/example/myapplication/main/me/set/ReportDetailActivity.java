/*
 * Collects a report's free-text description and optional pictures, uploads each picture as soon as
 * it is picked, then submits the report with the URLs of the pictures that uploaded. A ReasonsBean
 * arrives in the "ReasonsBean" extra and drives the top-bar title, the shown reason and the fields
 * of the report request. Picture uploads run on background threads, and each outcome is posted to
 * UploadHandler as message 10001 (response) or 10002 (failure). The handler then calls
 * onUploadSuccess or onUploadFailed, which update the shared pendingUploads counter and the
 * uploading flag. Submitting is refused while uploading is true, and every path that finishes
 * closes both this page and ReportListActivity.
 */
package com.example.myapplication.main.me.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnotra.commonlib.activity.ActivityStack;
import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.FileSizeUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.ReasonsBean;
import com.example.myapplication.bean.SelectPictureBean;
import com.example.myapplication.bean.UploadAllPictureBean;
import com.example.myapplication.bean.UploadPictureBean;
import com.example.myapplication.bean.eventbus.EventBlockUser;
import com.example.myapplication.dialog.ConfirmChoiceDialog;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.camera.image.ImageCompressor;
import com.example.myapplication.main.post.adapter.PictureEditAdapter;
import com.example.myapplication.main.post.upload.client.UploadClient;
import com.example.myapplication.main.post.upload.listener.impl.ProgressListenerAdapter;
import com.example.myapplication.main.post.view.EditPictureView;
import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报信息页
 */
public class ReportDetailActivity extends TopBarActivity {

    /**
     * Report target and chosen reason, read back from the intent extra; if it is null, tapping
     * submit does nothing.
     */
    private ReasonsBean reasonsBean;
    private EditText contentEdit;
    private EditPictureView pictureView; // 编辑图片区域

    /**
     * Pictures from the latest picker result, cleared and refilled on each result and handed by
     * reference to pictureView.
     */
    private List<SelectPictureBean> selectedPictures = new ArrayList<>();
    /**
     * Server records of uploaded pictures, each tagged with the local upload path and source image
     * path, so submitReport can match them against the visible list and the delete listener can
     * drop them.
     */
    private List<UploadPictureBean> uploadedPictures = new ArrayList<>();

    private SaxoTextView submitView;
    private boolean uploading = false; // 是否正在上传照片
    /**
     * Incremented once per picture before its thread starts and decremented by each outcome
     * handler; uploading stays true until it reaches zero. Example: three pictures give 3, then 2,
     * 1, 0 as results arrive, and only at 0 does submit work again.
     */
    private int pendingUploads = 0; // 尚未返回结果的上传数
    /**
     * Created in setupReason and used by the network callbacks, so it must exist before any upload
     * starts.
     */
    private UploadHandler uploadHandler;
    private ProgressListenerAdapter uploadListener;
    private TextView reasonRightView;
    private TextView reasonBottomView;

    /**
     * Passes the bean under the same "ReasonsBean" key that handleExtras reads; a null activity
     * starts nothing.
     */
    public static void start(Activity activity, ReasonsBean reasonsBean) {
        if (activity != null) {
            Intent intent = new Intent(activity, ReportDetailActivity.class);
            intent.putExtra("ReasonsBean", reasonsBean);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void handleExtras(Bundle bundle) {
        if (bundle != null) {
            reasonsBean = (ReasonsBean) bundle.getSerializable("ReasonsBean");
        }
    }

    @Override
    public void onRightClick(int position) {
        // do nothing
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // Order matters: views must be found before setupReason writes to them and before
        // setupListeners attaches to them.
        setContentView(R.layout.activity_report_detail);
        initViews();
        setupReason();
        setupListeners();
    }

    private void initViews() {
        contentEdit = (EditText) findViewById(R.id.etContent);
        pictureView = (EditPictureView) findViewById(R.id.ePic);
        submitView = (SaxoTextView) findViewById(R.id.tv_submit_content);
        reasonRightView = (TextView) findViewById(R.id.tv_reason_right);
        reasonBottomView = (TextView) findViewById(R.id.tv_reason_bottom);
    }

    private void setupReason() {
        if (reasonsBean != null) {
            if (reasonsBean.getAuthorBean() != null) {
                String title;
                // Title depends on type: "user" puts the author's account id into the title,
                // "comment" uses a fixed title, and any other type gets the resource title; no
                // title is set without an author.
                if ("user".equals(reasonsBean.getType())) {
                    title = getString(R.string.report_title, reasonsBean.getAuthorBean().getAccountId());
                } else if ("comment".equals(reasonsBean.getType())) {
                    title = getString(R.string.report_comment_title);
                } else {
                    // reporting a resource problem
                    title = getString(R.string.report_resource_title);
                }
                setTopBarTitle(title);
            }
            reasonRightView.setText(reasonsBean.getTitle());
            if (FontHelper.isEnglish()) {
                // Posting defers the check until the text is laid out, so getLineCount is real; in
                // English a reason that wraps past one line moves from the right-hand view to the
                // bottom view.
                reasonRightView.post(new Runnable() {
                    @Override
                    public void run() {
                        int line = reasonRightView.getLineCount();
                        if (line > 1) {
                            reasonRightView.setVisibility(View.GONE);
                            reasonBottomView.setVisibility(View.VISIBLE);
                            reasonBottomView.setText(reasonsBean.getTitle());
                        }
                        Logger.debug("mReasonsBean" + "  line: " + line);
                    }
                });
            }
        }
        pictureView.showAddButtonOnly();
        uploadHandler = new UploadHandler(this);
        Editable editable = contentEdit.getText();
        if (editable != null) {
            // Caps the description at 2000 characters in English and 200 otherwise.
            editable.setFilters(new InputFilter[]{new InputFilter.LengthFilter(FontHelper.isEnglish() ? 2000 : 200)});
        }
    }

    private void setupListeners() {
        // When a picture is removed from the grid, its upload record is dropped by matching the
        // picture's image path against each record's resource path, so its URL is not sent with
        // the report.
        pictureView.getAdapter().setDeleteListener(new PictureEditAdapter.OnPictureDeleteListener() {
            @Override
            public void onPictureDelete(SelectPictureBean selectPictureBean, int position) {
                try {
                    if (uploadedPictures != null && uploadedPictures.size() != 0) {
                        for (int i = 0; i < uploadedPictures.size(); i++) {
                            UploadPictureBean pictureBean = uploadedPictures.get(i);
                            if (selectPictureBean != null && pictureBean != null && selectPictureBean.getImagePath().equals(pictureBean.getResourcePath())) {
                                uploadedPictures.remove(pictureBean);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.error("onDeletePicture  error: " + e.getMessage());
                }
            }
        });
        submitView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Shared click throttle; rejected clicks are ignored entirely.
        if (!SnackBarHelper.allowClick()) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.tv_submit_content:
                // The loading dialog is shown before the request and dismissed in both request
                // callbacks; a JSONException only prints, so the dialog stays up in that case.
                if (reasonsBean != null && !uploading) {
                    CommonUtils.showLoading(context, getString(R.string.app_loading));
                    try {
                        submitReport();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Builds the request body: furtherMaterial holds the description (empty if there is no text)
     * and imageUrls; id, type and subType come from the bean, wellKnownReason is the reason id,
     * and otherReason is always empty.
     */
    private void submitReport() throws JSONException {
        JSONObject paramObject = new JSONObject();

        JSONObject furMaterial = new JSONObject();
        Editable editable = contentEdit.getText();
        furMaterial.put("description", editable != null ? editable.toString() : "");
        JSONArray urls = new JSONArray();
        // URLs follow the order of the visible list, skipping the "add" placeholder. Each picture
        // contributes the original URL of every record with the same upload path. Example: A and B
        // uploaded, then B deleted, sends only A's URL.
        if (uploadedPictures != null && uploadedPictures.size() != 0) {
            List<SelectPictureBean> list = pictureView.getPictureList();
            for (SelectPictureBean picture : list) {
                if (!"add".equals(picture.getImagePath())) {
                    for (UploadPictureBean bean : uploadedPictures) {
                        if (!TextUtils.isEmpty(picture.getUploadPath()) && picture.getUploadPath().equals(bean.getUploadPath())) {
                            urls.put(bean.getOriginalUrl());
                        }
                    }
                }
            }
        }
        furMaterial.put("imageUrls", urls);
        paramObject.put("furtherMaterial", furMaterial);
        paramObject.put("id", reasonsBean.getTargetId());
        paramObject.put("otherReason", "");
        paramObject.put("type", reasonsBean.getType());
        paramObject.put("subType", reasonsBean.getSubType());
        paramObject.put("wellKnownReason", reasonsBean.getId());

        UserApi.getInstance().submitUserTopic(context, paramObject, new ApiCallback<String>() {

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                CommonUtils.dismissDialog();
                CustomToastUtils.showAppToast(msg);
            }

            @Override
            public void onSuccess(String message) {
                super.onSuccess(message);
                // 只有上报博主的时候才显示屏蔽的弹窗,其他情况都直接返回列表页
                if ("user".equals(reasonsBean.getType()) && !reasonsBean.getAuthorBean().isBlocked()) {
                    showBlockDialog();
                } else {
                    CustomToastUtils.showAppToast(context.getString(R.string.user_info_report_success));
                    ActivityStack.getInstance().finishActivity(ReportListActivity.class);
                    ActivityStack.getInstance().finishActivity(ReportDetailActivity.class);
                }
                // Runs after either branch so the loading dialog closes whether the block prompt
                // opens or the page finishes.
                CommonUtils.dismissDialog();
            }
        });
    }


    private void showBlockDialog() {
        // Choosing OK sends the block request; any other choice reports success and closes both
        // pages.
        ConfirmChoiceDialog.getInstance().showWithListener(getSupportFragmentManager(), new ConfirmChoiceDialog.ChoiceListener() {
            @Override
            public void onChoice(ConfirmChoiceDialog dialog, boolean oK) {
                if (oK) {
                    blockAuthor();
                } else {
                    // cancel and quit
                    CustomToastUtils.showAppToast(context.getString(R.string.user_info_report_success));
                    ActivityStack.getInstance().finishActivity(ReportListActivity.class);
                    ActivityStack.getInstance().finishActivity(ReportDetailActivity.class);
                }
            }
        });
    }

    private void blockAuthor() {
        // Request body is a JSON array holding just the author's user id, or an empty array when
        // there is no author.
        JSONArray object = new JSONArray();
        if (reasonsBean != null && reasonsBean.getAuthorBean() != null) {
            object.put(reasonsBean.getAuthorBean().getUserId());
        }
        String url = ApiUrls.blockUserUrl;
        new OkRequest(context).setUrl(url).postJsonArray(object, new ApiCallback<String>() {

            @Override
            public void onSuccess(String message) {
                super.onSuccess(message);
                // Tells EventBus subscribers that a user was blocked before closing both pages; on
                // failure nothing is closed.
                EventBus.getDefault().post(new EventBlockUser());
                ActivityStack.getInstance().finishActivity(ReportListActivity.class);
                ActivityStack.getInstance().finishActivity(ReportDetailActivity.class);
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Picker result; "result_add_picture_list" carries the whole current selection,
                // not only the new pictures.
                case 10001:

                    if (data != null) {
                        List<SelectPictureBean> list = (ArrayList<SelectPictureBean>) data.getSerializableExtra("result_add_picture_list");
                        showPictures(list);
                        if (list != null && list.size() != 0 && pictureView != null) {
                            // Uploads selectedPictures, which showPictures has just filled from
                            // list.
                            uploadPictures(selectedPictures);
                        }
                    }

                    break;
            }
        }
    }

    /**
     * Greys the submit button and marks uploading before any thread starts. Each bean gets its
     * list index as position for targeted refreshes. The counting condition matches the one
     * upload() uses to decide whether to send, and the "add" placeholder is neither counted nor
     * uploaded.
     */
    private void uploadPictures(List<SelectPictureBean> list) {
        submitView.setBackgroundResource(R.drawable.shape_corner_c4c9cd_38);
        uploading = true;
        for (int i = 0; i < list.size(); i++) {
            SelectPictureBean bean = list.get(i);
            String originUrl = bean.getImagePath();
            bean.setPosition(i);
            if (!"add".equals(originUrl)) {
                if (!TextUtils.isEmpty(originUrl) && !bean.isUploaded()) {
                    pendingUploads++;
                }
                // One thread per picture keeps file reading and compression off the main thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(originUrl) && !bean.isUploaded()) {
                            File file = new File(originUrl);
                            long length = FileSizeUtils.getFileLength(file.getPath());
                            // Files of 5 × 1024 × 1024 = 5,242,880 bytes or more are compressed to
                            // a new file, whose path is kept as compressPath so it can be deleted
                            // after a successful upload; smaller files upload as they are.
                            if (length >= 5 * 1024 * 1024) {
                                file = ImageCompressor.compressToFile(context, new File(originUrl));
                                bean.setCompressPath(file.getPath());
                            }
                            bean.setUploadPath(file.getPath());
                        }
                        upload(bean);
                    }
                }).start();
            }
        }
    }

    /**
     * 显示上传的图片
     */
    private void showPictures(List<SelectPictureBean> list) {
        // A null or empty result keeps the previous selection.
        if (list != null && list.size() != 0 && pictureView != null) {
            selectedPictures.clear();
            selectedPictures.addAll(list);
            pictureView.setSelectedPictures(selectedPictures);
        }
    }

    private void upload(SelectPictureBean selectPictureBean) {
        String compressPath = selectPictureBean.getUploadPath();
        if (!TextUtils.isEmpty(compressPath) && !selectPictureBean.isUploaded()) {
            // Percent is numBytes * 100 / totalBytes with integer division; for example, 512000 of
            // 2048000 bytes gives 25, which the adapter redraws.
            uploadListener = new ProgressListenerAdapter() {
                @Override
                public void onProgressUpdate(long numBytes, long totalBytes, boolean isDone) {
                    int percent = (int) (numBytes * 100 / totalBytes);
                    selectPictureBean.setFraction(percent);
                    pictureView.getAdapter().notifyDataSetChanged();
                    Logger.debug("OKHttpUtils progress：" + percent + "%");
                }
            };
            // Results are not handled here but packed into Messages for uploadHandler, which runs
            // them on the Looper it was created on; both carry the bean so its state can be
            // updated there.
            UploadClient.sendFeedback(ApiUrls.uploadUrl, compressPath, uploadListener, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Message message = Message.obtain();
                    Bundle extra = new Bundle();
                    extra.putString("error_message", e.getMessage());
                    extra.putSerializable("SelectPictureBean", selectPictureBean);
                    message.setData(extra);
                    message.what = 10002;
                    uploadHandler.sendMessage(message);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody body = response.body();
                    if (body != null) {
                        Message message = Message.obtain();
                        Bundle extra = new Bundle();
                        // Reads the whole body into a string here so it can travel in the Bundle.
                        extra.putString("uploadJson", body.string());
                        extra.putSerializable("SelectPictureBean", selectPictureBean);
                        message.setData(extra);
                        message.what = 10001;
                        uploadHandler.sendMessage(message);
                    }
                }
            });
        }
    }

    /**
     * 上传图片失败
     */
    public void onUploadFailed(SelectPictureBean selectPictureBean, String error_message) {
        Logger.debug("OKHttpUtils 上传失败：" + error_message);
        if (!TextUtils.isEmpty(error_message)) {
            CustomToastUtils.showLongToast(context, error_message);
        }
        CommonUtils.dismissDialog();
        CommonUtils.hideKeyboard(context);

        selectPictureBean.setFailure(true);
        pictureView.getAdapter().notifyDataSetChanged();
        // Same countdown as on success: uploading stays true while other uploads are still
        // pending.
        uploading = --pendingUploads > 0;
    }

    /**
     * 上传图片成功
     */
    public void onUploadSuccess(SelectPictureBean selectPictureBean, String uploadJson) throws IOException {
        // Counts down before any early return, so an empty body or an error code still frees the
        // submit button; the button's active background comes back only when the last pending
        // upload ends.
        uploading = --pendingUploads > 0;
        if (!uploading) {
            submitView.setBackgroundResource(R.drawable.shape_corner_5439ff_38);
        }
        Logger.debug("OKHttpUtils 上传成功：" + uploadJson);

        if (TextUtils.isEmpty(uploadJson)) {
            return;
        }
        UploadAllPictureBean pictureBean = JsonUtils.fromJson(uploadJson, UploadAllPictureBean.class);

        if (pictureBean == null) {
            return;
        }

        // A non-zero code means the server rejected the upload; the picture is flagged failed and
        // no record is kept.
        if (pictureBean.getCode() != 0) {
            CustomToastUtils.showAppToast(pictureBean.getMessage());
            selectPictureBean.setFailure(true);
            pictureView.getAdapter().notifyDataSetChanged();
            return;
        }

        selectPictureBean.setSuccess(true);
        // Position -1 means no index was assigned, so the whole grid is refreshed instead of one
        // item.
        if (selectPictureBean.getPosition() != -1) {
            pictureView.getAdapter().notifyItemChanged(selectPictureBean.getPosition());
        } else {
            pictureView.getAdapter().notifyDataSetChanged();
        }

        List<UploadPictureBean> dataList = pictureBean.getData();

        if (dataList != null && dataList.size() != 0) {
            // Tags each returned record with the local paths; submitReport matches on the upload
            // path and the delete listener matches on the resource path.
            for (UploadPictureBean bean : dataList) {
                bean.setUploadPath(selectPictureBean.getUploadPath());
                bean.setResourcePath(selectPictureBean.getImagePath());
            }
            uploadedPictures.addAll(dataList);
        }

        // Deletes the temporary compressed file once it has been uploaded; the result of delete is
        // only logged.
        if (!TextUtils.isEmpty(selectPictureBean.getCompressPath())) {
            try {
                File file = new File(selectPictureBean.getCompressPath());
                boolean delete = file.delete();
                Logger.debug("uploadPictureSuccessData delete CompressPath: " + delete);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished page alive; messages
     * that arrive after it is collected are dropped.
     */
    private static class UploadHandler extends Handler {

        private final WeakReference<Activity> activityRef;

        UploadHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ReportDetailActivity activity = (ReportDetailActivity) activityRef.get();
            if (activity == null) {
                return;
            }
            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }
            switch (msg.what) {
                case 10001:
                    SelectPictureBean selectPictureBean = (SelectPictureBean) bundle.getSerializable("SelectPictureBean");
                    String uploadJson = bundle.getString("uploadJson");

                    // Only a message with both a picture and a non-empty response reaches
                    // onUploadSuccess.
                    if (selectPictureBean != null && !TextUtils.isEmpty(uploadJson)) {
                        try {
                            activity.onUploadSuccess(selectPictureBean, uploadJson);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    break;

                case 10002:

                    String error_message = bundle.getString("error_message");
                    SelectPictureBean failedPicture = (SelectPictureBean) bundle.getSerializable("SelectPictureBean");

                    if (failedPicture != null) {
                        activity.onUploadFailed(failedPicture, error_message);
                    }

                    break;
            }
        }
    }
}
