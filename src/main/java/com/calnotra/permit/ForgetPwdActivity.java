/*
 * Runs a three-step password reset using a phone number and an SMS code. In step 1 the user picks
 * an area code and enters a number; sendSmsCode posts both and, on success, starts the resend
 * countdown and moves to step 2. Entering the code triggers verifyCode. On success it stores the
 * returned secretCode and moves to step 3, where submitNewPassword posts the number, the MD5
 * password and that secretCode, and finishes on success. The step field decides what the back
 * button does and where errors appear, and setStep keeps the header, the icon and the password
 * view in line with it.
 */
package com.calnotra.permit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.event.LoginOrLogoutEvent;
import com.calnotra.commonlib.net.okgo.TaskError;
import com.calnotra.commonlib.net.okgo.TaskListener;
import com.calnotra.commonlib.util.ResourceUtils;
import com.calnotra.commonlib.util.ToastUtils;
import com.calnotra.permit.api.ApiUrls;
import com.calnotra.permit.base.AutoFinishActivity;
import com.calnotra.permit.bean.PhoneTypeBean;
import com.calnotra.permit.util.PhoneTypeProvider;
import com.calnotra.permit.ui.PhoneTypePicker;
import com.calnotra.permit.widget.LoginPhoneCodeView;
import com.calnotra.permit.widget.SetPwdView;

import java.util.List;

import org.json.JSONObject;

public class ForgetPwdActivity extends AutoFinishActivity {

    private ImageView backButton;                 // 返回按钮
    private TextView titleView;                   // 标题
    private TextView subtitleView;                // 副标题
    private LoginPhoneCodeView phoneCodeView;
    private SetPwdView setPwdView;

    /**
     * Created once the area code list is loaded, and shown when the area code text of the phone
     * input is tapped.
     */
    OptionsPickerView phoneTypePicker;                            // 电话类型选择器
    List<PhoneTypeBean> phoneTypes;               // 电话类型信息
    /**
     * Current reset step: 1 is phone entry, 2 is code sent, 3 is new password; setStep changes it
     * together with the views.
     */
    private int step = 1;
    /**
     * Token returned by a successful code check; submitNewPassword will not send a request without
     * it.
     */
    private String secretCode;

    private OptionsPickerView createPhoneTypePicker(TextView textView) {
        return new PhoneTypePicker().createPicker(activity, textView, phoneTypes);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ForgetPwdActivity.class));
    }

    @Override
    protected void readExtras(Bundle extras) {

    }

    /**
     * The layout is set before the private initViews runs, since its findViewById lookups need the
     * inflated views.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.permit_m_forget_pwd_activity);

        initViews();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.ivBack);
        titleView = (TextView) findViewById(R.id.tvForgetPwdTitle);
        subtitleView = (TextView) findViewById(R.id.tvForgetPwdSubTitle);
        phoneCodeView = (LoginPhoneCodeView) findViewById(R.id.lpcForgetPwd);
        setPwdView = (SetPwdView) findViewById(R.id.spvPwd);

        bindListeners();
        loadPhoneTypes();
    }

    /**
     * Runs after the views are found because the picker writes the chosen area code into the phone
     * input's left text view.
     */
    private void loadPhoneTypes(){
        phoneTypes = PhoneTypeProvider.getInstance().getPhoneTypes();
        phoneTypePicker = createPhoneTypePicker(phoneCodeView.getTeliPhone().getTvLeft());
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        phoneCodeView.setMyOnClickListener(new LoginPhoneCodeView.OnLoginCodeListener() {
            @Override
            public void onViewClicked(int id) {
                // Tapping the area code closes the keyboard and then opens the picker, if one was
                // created.
                if (id == phoneCodeView.getTeliPhone().getTvLeft().getId()) {
                    hideKeyboard();
                    if (phoneTypePicker != null) {
                        phoneTypePicker.show();
                    }
                } else if (id == R.id.permit_s_get_code) {
                    sendSmsCode();
                }
            }

            @Override
            public void onCodeEntered(String captch) {
                // The passed code is ignored; verifyCode reads the code back from the view itself.
                verifyCode();
            }
        });
        setPwdView.setMyOnClickListener(new SetPwdView.OnSetPwdClickListener() {
            @Override
            public void onViewClick(int id) {
                if(id == R.id.btnSetPwdSubmit){
                    submitNewPassword();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ivBack) {
            handleBack();
        }
    }

    /**
     * Step 1 closes the screen, while steps 2 and 3 both return straight to phone entry rather
     * than going back one step.
     */
    private void handleBack() {
        if (step == 1) {
            finish();
        } else if (step == 2 || step == 3) {
            setStep(1);
        }
    }

    /**
     * Step 2 only swaps the back icon, so the step 1 title and subtitle stay; step 1 also hides
     * the password view that step 3 shows.
     */
    private void setStep(int step) {
        this.step = step;
        phoneCodeView.setViewState(this.step);
        if (this.step == 1) {
            backButton.setImageResource(R.drawable.icon_close_black);
            titleView.setText(getString(R.string.permit_m_forget_pwd_title_f));
            subtitleView.setText(getString(R.string.permit_m_forget_pwd_title_f_sub));
            setPwdView.setVisibility(View.GONE);
        } else if (this.step == 2) {
            backButton.setImageResource(R.drawable.icon_close_left_arrow);
        } else if (this.step == 3) {
            setPwdView.setVisibility(View.VISIBLE);
            backButton.setImageResource(R.drawable.icon_close_left_arrow);
            titleView.setText(getString(R.string.permit_s_new_pwd));
            subtitleView.setText(getString(R.string.permit_m_forget_pwd_pwd_tips));
        }
    }

    @Override
    public void onEvent(LoginOrLogoutEvent event) {
        super.onEvent(event);
        if (event != null) {
            // A login or logout event of type 400 closes this screen.
            if (event.getLoginType() == 400) {
                finish();
            }
        }
    }

    /**
     * 提交新密码
     */
    private void submitNewPassword() {
        String etPhoneTxt = phoneCodeView.getEtPhoneTxt();
        // isNotEmpty is negated, so a missing phone number stops the submit with a toast.
        if (!ResourceUtils.isNotEmpty(etPhoneTxt)) {
            ToastUtils.showToast(activity, getString(R.string.permit_m_login_prompt_msg_a));
            return;
        }
        // An empty secretCode means no code check has succeeded yet, so nothing is sent.
        if (!ResourceUtils.isNotEmpty(secretCode)) {
            ToastUtils.showToast(activity, "数据有误，请稍后再试");
            return;
        }
        DialogManagerImpl.create(this).setMessage("加载中").show();
        JSONObject jsonObject = new JSONObject();
        // A failure while filling the JSON is only logged, and the request is still posted with
        // the fields added so far.
        try {
            jsonObject.put("areaCode", phoneCodeView.getTvPhoneTypeTxt());
            jsonObject.put("mobile", etPhoneTxt);
            jsonObject.put("password", setPwdView.getMd5Pwd());
            jsonObject.put("secretCode", secretCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.setUrl(ApiUrls.resetPasswordUrl).post(jsonObject,new TaskListener(){
            @Override
            public void onTaskError(TaskError taskError) {
                DialogManagerImpl.dismissCurrent();
                // The server message is shown in the password view, and the screen stays at step
                // 3.
                setPwdView.setViewStatus(taskError.getMsg());;
            }

            @Override
            public void onMessage(String data, String data2) {
                DialogManagerImpl.dismissCurrent();
                finish();
            }
        });
    }

    /**
     * 校验验证码
     */
    private void verifyCode(){
        final String etPhoneTxt = phoneCodeView.getEtPhoneTxt();
        if (!ResourceUtils.isNotEmpty(etPhoneTxt)) {
            ToastUtils.showToast(activity, getString(R.string.permit_m_login_prompt_msg_a));
            return;
        }
        DialogManagerImpl.create(this).setMessage("加载中").show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("areaCode", phoneCodeView.getTvPhoneTypeTxt());
            jsonObject.put("mobile", etPhoneTxt);
            // The code typed into the view is sent along with the area code and the number.
            jsonObject.put("captcha", phoneCodeView.getEtCodeTxt());
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.setUrl(ApiUrls.checkCaptchaUrl).post(jsonObject,new TaskListener(){
            @Override
            public void onTaskError(TaskError taskError) {
                DialogManagerImpl.dismissCurrent();
                phoneCodeView.setBackErrorMsg(taskError.getMsg());
            }

            @Override
            public void onMessage(String data, String data2) {
                DialogManagerImpl.dismissCurrent();
                // The response data becomes the secretCode that submitNewPassword needs, and the
                // password step opens.
                secretCode = data;
                setStep(3);
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode() {
        final String etPhoneTxt = phoneCodeView.getEtPhoneTxt();
        String tvPhoneTypeTxt = phoneCodeView.getTvPhoneTypeTxt();
        if (!ResourceUtils.isNotEmpty(etPhoneTxt)) {
            phoneCodeView.getTeliPhone().setErrContent(getString(R.string.permit_m_login_phone_empty));
            return;
        }
        // Only +86 numbers get a length check. They must be exactly 11 characters, so a 10-digit
        // number is rejected, while other area codes only need a non-empty number.
        if (tvPhoneTypeTxt.equals("+86") && etPhoneTxt.length() != 11) {
            phoneCodeView.getTeliPhone().setErrContent(getString(R.string.permit_m_login_phone_error_msg));
            return;
        }

        DialogManagerImpl.create(this).setMessage("发送中").show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("areaCode", phoneCodeView.getTvPhoneTypeTxt());
            jsonObject.put("mobile", etPhoneTxt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.setUrl(ApiUrls.sendCaptchaUrl).post(jsonObject,new TaskListener(){
            @Override
            public void onTaskError(TaskError taskError) {
                DialogManagerImpl.dismissCurrent();
                // At step 1 the error goes on the phone field; otherwise it goes to the view's
                // back error message.
                if (step == 1) {
                    phoneCodeView.setPhoneError(taskError.getMsg());
                } else {
                    phoneCodeView.setBackErrorMsg(taskError.getMsg());
                }
            }

            @Override
            public void onMessage(String data, String data2) {
                DialogManagerImpl.dismissCurrent();
                // On success the resend countdown starts, the step moves to 2, and any earlier
                // error message is cleared.
                phoneCodeView.getScvCode().startCountDown();
                setStep(2);
                phoneCodeView.setBackErrorMsg("");
            }
        });
    }
}
