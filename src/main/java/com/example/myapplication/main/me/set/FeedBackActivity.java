/*
 * Collects a feedback message, a contact email and optional pictures, uploads each picture as soon
 * as it is picked, and then posts the text with the uploaded picture URLs. Picked pictures arrive
 * in onActivityResult. preparePictures then starts one background thread per picture, compresses
 * files of 5 MB or more, and posts message 20001 to ActivityHandler, which runs uploadPicture on
 * the thread that created it. selectedPictures and uploadedPictures are shared state: each
 * successful upload inserts its returned entries at a position counted from the earlier successful
 * pictures, and the delete listener removes entries by the same count. submitFeedback reads
 * uploadedPictures as it stands when the button is tapped.
 */
package com.example.myapplication.main.me.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.FileSizeUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.SelectPictureBean;
import com.example.myapplication.bean.UploadAllPictureBean;
import com.example.myapplication.bean.UploadPictureBean;
import com.example.myapplication.main.api.PostRequest;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.camera.image.ImageCompressor;
import com.example.myapplication.main.post.adapter.PictureEditAdapter;
import com.example.myapplication.main.post.view.EditPictureView;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends TopBarActivity {

    private EditText contentEdit;
    private MyTextView countView;
    private EditPictureView picView;
    private TextView submitView;
    private EditText emailEdit;

    /**
     * Pictures chosen in the picker, replaced wholesale by each picker result; the delete listener
     * and uploadPicture both find a picture by its index here.
     */
    private List<SelectPictureBean> selectedPictures = new ArrayList<>();
    /**
     * Server answers for uploaded pictures, kept in the same order as their successful entries in
     * selectedPictures, so the k-th successful picture maps to entry k when each upload returns
     * one entry.
     */
    private List<UploadPictureBean> uploadedPictures = new ArrayList<>();

    /**
     * Created in initViews on the UI thread, so messages posted from the worker threads in
     * preparePictures are handled back on that thread.
     */
    private ActivityHandler handler;

    /**
     * Updates the submit button background and the character counter each time the content
     * changes.
     */
    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String email = emailEdit.getText().toString().trim();
            // Content is tested untrimmed but email trimmed, so content of only spaces plus an
            // email still selects the first drawable; submitFeedback trims both and shows the
            // empty-content toast in that case.
            if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(email))
                submitView.setBackground(getDrawable(R.drawable.shape_corner_5439ff_38));
            else
                submitView.setBackground(getDrawable(R.drawable.shape_corner_e7eaed_38));
            // Counts raw characters including spaces, e.g. "hi " shows 3/1000; the 1000 is only
            // displayed here, not enforced.
            countView.setText(s.length() + "/1000");
        }
    };

    /**
     * Mirrors contentWatcher for the email field, so the button reflects both fields whichever one
     * changed last; it leaves the counter alone.
     */
    private TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = contentEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(content))
                submitView.setBackground(getDrawable(R.drawable.shape_corner_5439ff_38));
            else
                submitView.setBackground(getDrawable(R.drawable.shape_corner_e7eaed_38));
        }
    };

    /**
     * A null activity is ignored; the intent carries no extras.
     */
    public static void start(final Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, FeedBackActivity.class));
        }
    }

    @Override
    protected void handleExtras(Bundle bundle) {
    }

    /**
     * The layout must be set before bindViews looks up views, and bindViews must run before
     * initViews uses them.
     */
    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
        bindViews();
        initViews();
    }

    private void bindViews() {
        contentEdit = (EditText) findViewById(R.id.etContent);
        countView = (MyTextView) findViewById(R.id.tvCount);
        picView = (EditPictureView) findViewById(R.id.ePic);
        submitView = (TextView) findViewById(R.id.tv_submit_content);
        emailEdit = (EditText) findViewById(R.id.etEmail);

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
    }

    private void initViews() {
        setTopBarTitle(activity.getString(R.string.me_set_feedback));
        picView.showAddButtonOnly();

        contentEdit.addTextChangedListener(contentWatcher);
        emailEdit.addTextChangedListener(emailWatcher);

        picView.getAdapter().setDeleteListener(new PictureEditAdapter.OnPictureDeleteListener() {
            @Override
            public void onPictureDelete(SelectPictureBean selectedPicture, int position) {
                // Removes the deleted picture and, if its upload has returned, the uploaded entry
                // placed after the answers of the successful pictures before it.
                int index = selectedPictures.indexOf(selectedPicture);
                // A picture not in the current list, such as one from a list since replaced by a
                // newer picker result, is ignored.
                if (index < 0)
                    return;
                // Example: selected [A ok, B failed, C ok] and C deleted gives index 2; only A
                // counts, so at = 1 and uploadedPictures entry 1 is removed.
                int at = 0;
                for (SelectPictureBean before : selectedPictures.subList(0, index)) {
                    if (before.isSuccess()) at++;
                }
                selectedPictures.remove(index);
                // The size check keeps a missing answer from removing a neighbour's entry or going
                // out of range.
                if (selectedPicture.isSuccess() && at < uploadedPictures.size())
                    uploadedPictures.remove(at);
            }
        });

        // preparePictures posts to this handler, so it must exist before any picker result
        // arrives.
        handler = new ActivityHandler(activity);
    }

    /**
     * Validates both fields, then sends contact, content and attachments through submitUserRank;
     * only uploads that have already returned are attached, so a picture still uploading is left
     * out.
     */
    private void submitFeedback() {
        String contentInput = contentEdit.getText().toString().trim();
        String emailInput = emailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(contentInput) || TextUtils.isEmpty(emailInput)) {
            CustomToastUtils.showAppToast(activity.getString(R.string.content_empty));
            return;
        }

        if (!CommonUtils.isEmail(emailInput)) {
            CustomToastUtils.showAppToast(activity.getString(R.string.me_email_format_error));
            return;
        }

        // The loading dialog stays up until the request fails; on success the activity finishes
        // instead.
        CommonUtils.showLoading(activity, activity.getString(R.string.app_loading));
        JSONObject feedbackObj = new JSONObject();
        try {
            feedbackObj.put("contact", emailInput);
            feedbackObj.put("content", contentInput);
            JSONArray uploadedImage = new JSONArray();
            for (UploadPictureBean uploadPictureBean : uploadedPictures) {
                uploadedImage.put(uploadPictureBean.getOriginalUrl());
            }
            feedbackObj.put("attachments", uploadedImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance().submitUserRank(activity, feedbackObj, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                CustomToastUtils.showAppToast(getString(R.string.set_feedback_success));
                finish();
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                CustomToastUtils.showAppToast(message);
                CommonUtils.dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 10001 with data is handled; the list is read
        // from the "result_add_picture_list" extra.
        if (resultCode == RESULT_OK && requestCode == 10001 && data != null) {
            ArrayList<SelectPictureBean> list = (ArrayList<SelectPictureBean>) data.getSerializableExtra("result_add_picture_list");
            if (list == null || list.size() == 0 || picView == null) {
                return;
            }
            // The new list replaces the old one and stored answers are cleared, so every picture
            // in it is sent through preparePictures and uploadPicture again.
            selectedPictures = list;
            uploadedPictures.clear();
            preparePictures(list);
        }
    }

    /**
     * The threads finish in any order, so uploads can start and complete out of list order; the
     * index counting in uploadPicture places each answer by list position, not by arrival.
     */
    private void preparePictures(List<SelectPictureBean> selectedPictureList) {
        // 取到list, 遍历判断, 大于5m的图片压缩
        CommonUtils.showLoading(activity, activity.getString(R.string.app_loading));
        for (final SelectPictureBean picture : selectedPictureList) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String path = picture.getImagePath();
                    // Pictures without a path, or already marked uploaded, skip the size check and
                    // keep their current upload path; the message is still sent for them.
                    if (!TextUtils.isEmpty(path) && !picture.isUploaded()) {
                        long size = FileSizeUtils.getFileLength(new File(path).getPath());
                        // 5 * 1024 * 1024 = 5,242,880 bytes: a 6 MB photo is compressed and the
                        // copy uploaded, while a 4 MB photo is uploaded from its own path.
                        if (size >= 5 * 1024 * 1024) {
                            //大于5M压缩
                            File compressFile = ImageCompressor.compressToFile(activity, new File(path));
                            // The compressed path is kept separately so uploadPicture can delete
                            // this temporary copy after a successful upload without touching the
                            // original.
                            picture.setCompressPath(compressFile.getPath());
                            //设置文件待上传文件
                            picture.setUploadPath(compressFile.getPath());
                        } else {
                            picture.setUploadPath(path);
                        }
                    }

                    // Hands the picture to the UI thread instead of uploading from this worker;
                    // the what value 20001 must match the check in handleMessage.
                    Message message = Message.obtain();
                    Bundle b = new Bundle();
                    b.putSerializable("SelectPictureBean", picture);
                    message.setData(b);
                    message.what = 20001;
                    handler.sendMessage(message);
                }
            }).start();
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a closed activity
     * alive; messages that arrive after it is collected are dropped.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<Activity> activityRef;

        ActivityHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast relies on the handler being built with a FeedBackActivity, as initViews
            // does.
            FeedBackActivity feedBackActivity = (FeedBackActivity) activityRef.get();
            if (msg.what == 20001 && feedBackActivity != null) {
                Bundle data = msg.getData();
                if (data == null) return;
                Serializable uploadPicInfo = data.getSerializable("SelectPictureBean");
                if (uploadPicInfo == null) {
                    return;
                }
                feedBackActivity.uploadPicture((SelectPictureBean) uploadPicInfo);
            }
        }
    }

    /**
     * Sends one picture as a multipart "files" part tagged with resourceType feed_back through
     * loadFollowedPosts, then records the answer in uploadedPictures.
     */
    private void uploadPicture(final SelectPictureBean picture) {
        if (picture == null) {
            return;
        }
        List<File> files = new ArrayList<>();
        files.add(new File(picture.getUploadPath()));
        HttpParams params = new HttpParams();
        params.putFileParams("files", files);
        params.put("resourceType", "feed_back");
        PostRequest.getInstance().loadFollowedPosts(activity, params, new ApiCallback<UploadAllPictureBean>() {
            @Override
            public void onSuccess(UploadAllPictureBean uploadPictureBeans) {
                super.onSuccess(uploadPictureBeans);
                if (uploadPictureBeans != null) {
                    // With code 415 the server message is shown and handling stops; the picture is
                    // not marked successful, so it adds no attachment.
                    if (415 == uploadPictureBeans.getCode()) {
                        CustomToastUtils.showAppToast(uploadPictureBeans.getMessage());
                        CommonUtils.dismissDialog();
                        return;
                    }
                    List<UploadPictureBean> data = uploadPictureBeans.getData();
                    if (data != null && data.size() != 0) {
                        // Every selected picture gets fraction 110, not just this one, before a
                        // copy of the list is handed to the picture view.
                        for (SelectPictureBean selectedPicture : selectedPictures) {
                            selectedPicture.setFraction(110);
                        }
                        picView.setSelectedPictures(new ArrayList<>(selectedPictures));
                        // Only a compressed copy is deleted; a picture uploaded from its own path
                        // has no compress path, so its file is kept.
                        if (!TextUtils.isEmpty(picture.getCompressPath())) {
                            try {
                                File file = new File(picture.getCompressPath());
                                boolean delete = file.delete();
                                Logger.debug("uploadPictureSuccessData delete CompressPath: " + delete);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Placed after the answers of the pictures before it, so that the lists share indices.
                        int index = selectedPictures.indexOf(picture);
                        if (index >= 0) {
                            // Example: with [A ok, B this upload, C] the count is 1, so B's
                            // entries go right after A's; if C had succeeded earlier, its entries
                            // move back one place.
                            int at = 0;
                            for (SelectPictureBean before : selectedPictures.subList(0, index)) {
                                if (before.isSuccess()) at++;
                            }
                            // The picture is marked only after the count, so it never counts
                            // itself.
                            picture.setSuccess(true);
                            uploadedPictures.addAll(at, data);
                        }
                    }
                }
                // Every returned upload dismisses the shared dialog, so with several pictures it
                // closes on the first answer.
                CommonUtils.dismissDialog();
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                // A failed upload leaves the picture unmarked and adds nothing to
                // uploadedPictures.
                CustomToastUtils.showAppToast(message);
                CommonUtils.dismissDialog();
            }
        });
    }

    @Override
    public void onRightClick(int position) {

    }
}
