/*
 * Entry screen for the account flow, with a register button, a login button and a share button
 * over a background image loaded from the server. Register and login each open their own activity
 * through Skip.mNext. Share opens a share panel with a fixed title, message and download link,
 * using view_share as the shared view.
 */
package com.galtalix.mamensay.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soltazo.mytools.utils.BtnClick;

import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.utils.CreateShutUtils;
import com.galtalix.mamensay.utils.ImageOptions;
import com.galtalix.mamensay.utils.Skip;
import com.nostra13.universalimageloader.core.ImageLoader;

/**************************************************
 * 功能描述: 登陆注册主界面
 *
 *************************************************/
public class LoginMainActivity extends BaseActivity {
    private ImageView dlm_img,lfm_share;
    private RelativeLayout view_share;
    private TextView lfm_login_btn;
    private TextView lfm_reg_btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dl_main);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        //控件初始
       lfm_login_btn= (TextView) findViewById(R.id.lfm_login_btn);
       lfm_reg_btn= (TextView) findViewById(R.id.lfm_reg_btn);
       dlm_img = (ImageView) findViewById(R.id.dlm_img);
       lfm_share = (ImageView) findViewById(R.id.lfm_share);
       view_share = (RelativeLayout) findViewById(R.id.view_share);
    }

    @Override
    protected void initData() {

        // The background is loaded asynchronously by Universal Image Loader with the app's shared
        // display options.
        ImageLoader.getInstance().displayImage("http://www.app-server.example:8085/resources/images/public/register/register_bg.jpg",dlm_img,ImageOptions.getOptions());
    }

    @Override
    protected void initListen() {
        //给ui组件设置监听器
        lfm_login_btn.setOnClickListener(this);
        lfm_reg_btn.setOnClickListener(this);
        lfm_share.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        BtnClick.onBtnAnim(v);
        switch (v.getId()){
            case R.id.lfm_reg_btn:  //注册逻辑
                // Both buttons open their screen through Skip.mNext with the same true flag.
                Skip.mNext(getContext(), RegActivity.class,true);
                break;
            case R.id.lfm_login_btn:  //登陆逻辑
                Skip.mNext(getContext(), LoginActivity.class,true);
                break;
            case R.id.lfm_share:  // 分享
                // Opens a share with a fixed title, text and link; view_share is passed as the
                // view to share, and the remaining arguments are fixed values.
                CreateShutUtils.showShare(false,null,true,getContext(),"妈们神器","最后每一个注册的妈妈们，我们就会为贫困山区儿童捐一元钱，" +
                        "同是父母，她们其实也想给孩子们“一些”···http://www.app-server.example:8086/app/appDownload","http://www.app-server.example:8086/app/appDownload",null,view_share,null,null);
                break;
            default:
                break;
        }
    }
}
