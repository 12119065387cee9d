/*
 * Runs the final step of password recovery: it checks the SMS verification code and new password
 * the user typed, then asks the server to reset the password. The phone number is not typed here
 * but read from the stored "veytel" preference. onFindpwd validates the input and submits the code
 * to SMSSDK; the SDK's result comes back through eh into handler, which sends the reset request
 * only after the code is accepted. mSuccess then closes this screen and any open ForgetActivity,
 * and onDestroy cancels the request, unregisters eh and deletes "veytel".
 */
package com.galtalix.mamensay.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.net.PublicReqMethod;
import cn.soltazo.mytools.utils.ABAppUtil;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.MD5;
import cn.soltazo.mytools.utils.ToastFactory;
import cn.soltazo.mytools.view.ClearEditText;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.utils.Skip;
import com.mob.tools.utils.R;

/****************************************************
 * 功	  能: 找回密码  验证码验证
 *
 ***************************************************/

public class ForgetVeyActivity extends BaseActivity {

    //初始化控件
    private TextView login_find_ok;
    /**
     * Input fields for the new password, its repetition and the SMS code; the password field is
     * read again in handler when the reset request is built.
     */
    private ClearEditText login_find_pwd, login_find_repwd, login_find_verify;
    private RelativeLayout login_scrollview;
    /**
     * SMSSDK callback registered in initData and unregistered in onDestroy, so it is live for
     * exactly this activity's lifetime.
     */
    private EventHandler eh;
    /**
     * Sends the reset request built in handler; its reply arrives in mSuccess, and onDestroy
     * cancels it with mRemoveReq.
     */
    private PublicReqMethod pubReqMod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate, and initView's findViewById lookups depend
        // on it being in place.
        setContentView(com.galtalix.mamensay.R.layout.dl_findpwd_vey);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        //获取控件
        login_find_verify = (ClearEditText) findViewById(com.galtalix.mamensay.R.id.login_find_verify);
        login_find_pwd = (ClearEditText) findViewById(com.galtalix.mamensay.R.id.login_find_pwd);
        login_find_repwd = (ClearEditText) findViewById(com.galtalix.mamensay.R.id.login_find_repwd);
        login_find_ok = (TextView) findViewById(com.galtalix.mamensay.R.id.login_find_ok);
        login_scrollview = (RelativeLayout) findViewById(com.galtalix.mamensay.R.id.login_scrollview);

    }

    @Override
    protected void initData() {
        super.initData();
        //设置标题栏
        top_title.setText("找回密码");


        pubReqMod = new PublicReqMethod(this,this);

        //发送验证码-接口实现
        eh = new EventHandler() {

            @Override
            public void afterEvent(int event, int result, Object data) {
                // SMSSDK may call afterEvent off the UI thread, so the event, result and data are
                // packed into arg1, arg2 and obj and posted to handler, which was created on the
                // main thread.
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }

        };


        //registerEventHandler必须和unregisterEventHandler配套使用，否则可能造成内存泄漏。
        SMSSDK.registerEventHandler(eh);
    }
    @Override
    protected void initListen() {
        super.initListen();
        login_find_ok.setOnClickListener(this);
        login_scrollview.setOnClickListener(this);
        // Pressing the keyboard action on the repeat-password field runs the same submission as
        // the OK button.
        login_find_repwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                onFindpwd();
                return false;
            }
        });
    }
    @Override
    public void onClick(View v) {
        BtnClick.onBtnAnim(v);
        super.onClick(v);
        switch (v.getId()){
            // A tap on the background layout only hides the soft keyboard.
            case com.galtalix.mamensay.R.id.login_scrollview:
                ABAppUtil.hideSoftInput(this,login_find_repwd);
                break;
            case com.galtalix.mamensay.R.id.login_find_ok:
                onFindpwd();
                break;
            default:
                break;
        }
    }

    //修改密码
    private void onFindpwd() {
        // All three inputs are trimmed, so surrounding spaces never count toward the password
        // length.
        String pwd = login_find_pwd.getText().toString().trim();
        String repwd = login_find_repwd.getText().toString().trim();
        String verify = login_find_verify.getText().toString().trim();
        String tel = pfedit.getString("veytel");
        // Checks run in order: phone and code present, then password length, then match. The
        // length test accepts 6 to 12 characters, so "abc12" (5) is rejected and "abc123" (6)
        // passes. Passing all three only submits the code; the password is not sent yet.
        if(!"".equals(tel)&&!"".equals(verify)){
            if(!"".equals(pwd)&&pwd.length()>5&&pwd.length()<13){
                if(pwd.equals(repwd))
                    SMSSDK.submitVerificationCode("86", tel, verify);
                else
                    ToastFactory.getToast(this,"两次输入的密码不一致！");
            }else
                ToastFactory.getToast(this,"密码不能为空且长度应大于5小于13位！");
        }else{
            ToastFactory.getToast(this,"没有取到手机号，请返回重试");
        }
    }

    @Override
    public void mSuccess(String data) {
        // The reply succeeds only if its "result" field parses to a non-empty string; in any other
        // case nothing happens and the screen stays open.
        String dat = JsonUtil.mInstance(getContext()).cumObjsJsonParse(data, "result");
        if(dat!=null&&dat.length()>0){
            ToastFactory.getToast(getContext(),"密码重置成功，请牢记此密码！");
            // Walks activityList and closes any activity whose package-relative class name is
            // login.ForgetActivity, so the user lands back before the whole recovery flow.
            for (int i = 0; i < activityList.size(); i++) {
                if(activityList.get(i).getLocalClassName().equals("login.ForgetActivity")){
                    Skip.mBack(activityList.get(i));
                }
            }
            Skip.mBack(getContext());
        }
    }

    /**短信验证回调  在主线程**/
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Unpacks the fields afterEvent stored: arg1 is the SMSSDK event and arg2 its result
            // code.
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            // A completed send only shows a toast. A completed code check triggers the reset
            // request. Any other completed event is reported as a failure.
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    //验证码发送成功
                    ToastFactory.getToast(getApplicationContext(), "验证码发送成功");
                } else if(event==SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    //验证码验证验证成功
                    //修改密码
                    pubReqMod.setPublicRequestValue("tel",pfedit.getString("veytel"));
                    // The password is re-read from the field when the code is confirmed and sent
                    // only as an MD5 hash, with the phone taken again from "veytel".
                    pubReqMod.setPublicRequestValue("pwd",new MD5().toMD5(login_find_pwd.getText().toString().trim()));
                    pubReqMod.mRequestModth("http://www.app-server.example:8086/app/resetUserPwd");
                }else{
                    //发送失败，请重试
                    ToastFactory.getToast(getApplicationContext(), "发送失败，请重试！");
                }
            } else {
                //验证码错误，从data中获取部分信息。
                ((Throwable) data).printStackTrace();
                ToastFactory.getToast(getApplicationContext(), "验证码错误");
                // When the result is not RESULT_COMPLETE, data is treated as a Throwable. The
                // SDK's network-error string is looked up by name and shown only if it exists (id
                // above zero).
                int resId = R.getStringRes(getContext(), "smssdk_network_error");
                if (resId > 0) {
                    Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
                }
            }
        };
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup cancels the pending request, releases the SMSSDK handler and clears "veytel", so
        // a later recovery cannot reuse this phone number.
        pubReqMod.mRemoveReq();
        SMSSDK.unregisterEventHandler(eh);
        pfedit.removeKey("veytel");
    }

}
