/*
 * Signs the user in with an account and password. The account field is pre-filled from
 * preferences. onLogin checks that both fields are filled and that the password is 6 to 12
 * characters, then sends the account and the MD5 of the password through pubReqMod. mSuccess
 * copies the returned user fields into preferences, marks the user logged in, broadcasts a login
 * intent and closes the screen. The forgot-password link opens ForgetActivity.
 */
package com.galtalix.mamensay.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.net.PublicReqMethod;
import cn.soltazo.mytools.utils.ABAppUtil;
import cn.soltazo.mytools.utils.ABPrefsUtil;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.MD5;
import cn.soltazo.mytools.utils.ToastFactory;
import cn.soltazo.mytools.view.ClearEditText;

import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.utils.Skip;

import java.util.Map;

/****************************************************
 * 功	  能: 登陆页面-输入账号密码登陆
 *
 ***************************************************/

public class LoginActivity extends BaseActivity {
    private TextView login_go,login_forget;
    private ClearEditText login_user,login_psd;
    /**
     * Preference store, assigned in initData; mSuccess writes the returned user profile into it.
     */
    private ABPrefsUtil pfedit;

    /**
     * Sends the login request, whose reply arrives in mSuccess; cancelled in onDestroy.
     */
    private PublicReqMethod pubReqMod;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dl_login);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        //控件初始
        login_user = (ClearEditText) findViewById(R.id.login_user);
        login_psd = (ClearEditText) findViewById(R.id.login_psd);
        login_go = (TextView) findViewById(R.id.login_go);
        login_forget = (TextView) findViewById(R.id.login_forget);

    }

    @Override
    protected void initData() {
        super.initData();
        //标题栏设置
        top_title.setText("登录");

        pfedit = ABPrefsUtil.getInstance();

        // Pre-fills the account saved by an earlier successful login (mSuccess stores uphone as
        // "account") and puts the cursor at the end of the text.
        login_user.setText(pfedit.getString("account"));
        login_user.setSelection(login_user.length());
        pubReqMod = new PublicReqMethod(this,this);
        ABAppUtil.showSoftInput(this,login_user);
    }
    @Override
    protected void initListen() {
        super.initListen();
        //给ui组件设置监听器
        login_go.setOnClickListener(this);
        login_forget.setOnClickListener(this);
        login_psd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Acts on an IME action (null event) or a key-down only, so a hardware Enter does
                // not log in twice on down and up; returning true consumes the event.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                    onLogin(login_user,v);
                return true;
            }
        });
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        BtnClick.onBtnAnim(v);
        switch (v.getId()){
            case R.id.login_go:
                // 登录
                onLogin(login_user,login_psd);
                break;
            case R.id.login_forget:
                //忘记密码
                Skip.mNext(this,ForgetActivity.class,R.anim.activity_push_up_in,R.anim.activity_not_anim,false);
                break;
            default:
                break;
        }
    }
    //点击登陆触发
    private void onLogin(TextView user,TextView pwd) {
        String use = user.getText().toString().trim();
        String pd = pwd.getText().toString().trim();
        if(use == null || "".equals(use)){
            ToastFactory.getToast(this,"请输入帐号！");
        }else{
            if(pd == null || "".equals(pd)){
                ToastFactory.getToast(this,"请输入密码！");
            }else{
                // Same 6–12 character rule as password recovery: a length of 5 or 13 gives the
                // length toast, 6 through 12 proceed.
                if(pd.length()<=5||pd.length()>=13)
                    ToastFactory.getToast(this,"密码长度应大于5小于13位！");
                else{
                    pubReqMod.setPublicRequestValue("account",use);
                    // Only the MD5 hash of the trimmed password is sent, never the plain text.
                    pubReqMod.setPublicRequestValue("password",new MD5().toMD5(pd));
                    pubReqMod.mRequestModth("http://www.app-server.example:8086/app/login");
                }
            }
        }
    }
    @Override
    public void mSuccess(String data) {
        // The reply is parsed into a map; if parsing yields null nothing is stored and the screen
        // stays open.
        Map<String,Object> dat = JsonUtil.mInstance(this).jSonParseObj(data.toString());
        if(dat!=null){
            pfedit.putString("uid", dat.get("uid").toString());
            pfedit.putString("pic",dat.get("ulogo").toString());
            pfedit.putString("name",dat.get("uname").toString());
            pfedit.putString("account",dat.get("uphone").toString());
            pfedit.putString("nick",dat.get("unick").toString());
            pfedit.putString("city",dat.get("ucity").toString());
            pfedit.putString("score",dat.get("uscore").toString());
            pfedit.putString("level",dat.get("ugrade").toString());
            // exit() from the base class runs after the profile is saved and before the login flag
            // and broadcast are set.
            exit();
            pfedit.putBoolean("isLogin",true);
            // Broadcasts the login action so other components can react, then leaves this screen.
            sendBroadcast(new Intent("cn.soltazo.mamenshuo.login"));
            Skip.mBack(getContext());
        }
    }

    @Override
    protected void onDestroy() {
        // The pending request is cancelled before the base class tears the activity down.
        pubReqMod.mRemoveReq();
        super.onDestroy();
    }
}
