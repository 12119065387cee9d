/*
 * First step of registration: the user enters a phone number and asks SMSSDK to send a
 * verification code. The request disables the next button and shows a wait dialog until the SDK
 * callback, forwarded by eh into handler, re-enables the button and closes the dialog. On success
 * the trimmed number is stored as "veytel" and RegVeyActivity opens; on failure toasts are shown.
 * The agreement link opens AgreeActivity with a title and URL in a Bundle.
 */
package com.galtalix.mamensay.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.soltazo.mytools.dialog.WaitDialog;
import cn.soltazo.mytools.utils.ABPrefsUtil;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.ToastFactory;
import cn.soltazo.mytools.view.ClearEditText;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.utils.Skip;
import com.mob.tools.utils.R;

/****************************************************
 * 功	  能:注册界面-输入手机号
 *
 ***************************************************/
public class RegActivity extends BaseActivity {

    private TextView login_go,login_agree;
    private ClearEditText login_user;
    private ABPrefsUtil pfedit;
    /**
     * Wait dialog shown while a code request is pending; every result branch in handler stops it.
     */
    private WaitDialog dialog;

    private EventHandler eh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(com.galtalix.mamensay.R.layout.dl_regtel);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        //获取控件
        login_user = (ClearEditText) findViewById(com.galtalix.mamensay.R.id.login_user);
        login_go = (TextView) findViewById(com.galtalix.mamensay.R.id.login_go);
        login_agree = (TextView) findViewById(com.galtalix.mamensay.R.id.login_agree);
    }

    @Override
    protected void initData() {
        super.initData();
        //设置标题栏
        top_title.setText("注册");

        pfedit = ABPrefsUtil.getInstance();
        dialog = new WaitDialog(getContext());

        // Forwards SMSSDK results into handler on the main thread by packing event, result and
        // data into the Message.
        eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        };
        //注册。
        SMSSDK.registerEventHandler(eh);
    }
    @Override
    protected void initListen() {
        super.initListen();
        login_go.setOnClickListener(this);
        login_agree.setOnClickListener(this);
        login_user.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts only to an IME action or a key-down, so one Enter press requests a single
                // code.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                    mVerify(v);
                return true;
            }
        });
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        BtnClick.onBtnAnim(v);
        switch (v.getId()){
            case com.galtalix.mamensay.R.id.login_go:
                // 下一步
                mVerify(login_user);
                break;
            case com.galtalix.mamensay.R.id.login_agree:
                //协议
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("url", "http://www.app-server.example:8086/app/getRegisterRule");
                Skip.mNextFroData(this, AgreeActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    // 校验手机号并获取验证码
    private void mVerify(TextView tv){
        String tel = tv.getText().toString().trim();
        // Only an empty (trimmed) number is rejected here; any other text, whatever its format, is
        // sent to SMSSDK with country code "86".
        if(tel == null || "".equals(tel)){
            ToastFactory.getToast(this,"请输入手机号");
        }else{
            SMSSDK.getVerificationCode("86", tel);
            // Disabling the button while the dialog shows keeps a second code request from
            // starting before the first result arrives.
            login_go.setEnabled(false);
            dialog.mStart();
        }
    }

    //短信验证回调  在主线程
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This handler stays registered while RegVeyActivity is on top, because it is only
            // unregistered in onDestroy, so it also receives that screen's SDK events.
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) return; //提交验证码的结果归下一页处理
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    //验证码发送成功
                    login_go.setEnabled(true);
                    // The number is read from the field again, trimmed, and saved under "veytel",
                    // the same key ForgetVeyActivity reads and removes.
                    pfedit.putString("veytel",login_user.getText().toString().trim());
                    ToastFactory.getToast(getApplicationContext(), "验证码已经发送");
                    dialog.mStop();
                    Skip.mNext(RegActivity.this,RegVeyActivity.class);
                } else {
                    //发送失败，请重试
                    login_go.setEnabled(true);
                    // A completed event other than a code send is treated as a failure: the button
                    // is re-enabled and a retry toast is shown.
                    dialog.mStop();
                    ToastFactory.getToast(getApplicationContext(), "发送失败，请重试！");
                }
            } else {
                //验证码错误，从data中获取部分信息。
                ((Throwable) data).printStackTrace();
                ToastFactory.getToast(getApplicationContext(), "验证码错误");
                // data is treated as a Throwable here. The SDK's network-error text is shown only
                // if a string of that name exists (id above zero).
                int resId = R.getStringRes(getContext(), "smssdk_network_error");
                if (resId > 0) {
                    Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
                }
                // The error path also restores the button and closes the dialog, so the user can
                // retry.
                login_go.setEnabled(true);
                dialog.mStop();
            }
        };
    };

    @Override
    protected void onDestroy() {
        // Releases the SMSSDK callback registered in initData.
        super.onDestroy();
        //销毁短信回调
        SMSSDK.unregisterEventHandler(eh);
    }

}
