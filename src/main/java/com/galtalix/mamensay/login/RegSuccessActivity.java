/*
 * Final registration screen, which shows the registration number and description passed in the
 * intent extras over a background image loaded from the server. The title bar is changed so that
 * top_menu becomes the only way out: its close logic finishes any open RegActivity and
 * RegVeyActivity and opens HomeActivity. The share button shares first and then runs the same
 * close logic. onKeyDown consumes every key, so the back key cannot leave this screen.
 */
package com.galtalix.mamensay.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soltazo.mytools.utils.BtnClick;

import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.HomeActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.utils.CreateShutUtils;
import com.galtalix.mamensay.utils.ImageOptions;
import com.galtalix.mamensay.utils.Skip;
import com.nostra13.universalimageloader.core.ImageLoader;

/*************************************************
 * 功	  能:注册成功页面
 * 类名称:RegSuccessActivity.java
 ************************************************/
public class RegSuccessActivity extends BaseActivity {
    private ImageView drs_bg,drs_share;

    private TextView ds_num,ds_mn_num,drs_note;

    /**
     * Values from the launching intent; both stay null when it carries no extras, and the
     * TextViews then show nothing.
     */
    private String rNum,note;

    private FrameLayout share_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dl_reg_success);
        // Extras are read before the base onCreate, so rNum and note are already set when initData
        // fills the views.
        Bundle bund = getIntent().getExtras();
        if(bund!=null){
            rNum = bund.getString("registerNum");
            note = bund.getString("description");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        //获取控件
        share_view = (FrameLayout) findViewById(R.id.share_view);
        drs_bg = (ImageView) findViewById(R.id.drs_bg);
        ds_num = (TextView) findViewById(R.id.ds_num);
        ds_mn_num = (TextView) findViewById(R.id.ds_mn_num);
        drs_note = (TextView) findViewById(R.id.drs_note);
        drs_share = (ImageView) findViewById(R.id.drs_share);
        ImageLoader.getInstance().displayImage("http://www.app-server.example:8085/resources/images/public/register/register_end_bg.jpg",drs_bg, ImageOptions.getOptions());
    }

    @Override
    protected void initData() {
        super.initData();
        //设置标题栏
        top_line.setVisibility(View.GONE);
        top_back.setVisibility(View.INVISIBLE);
        top_menu.setBackgroundResource(R.drawable.reg_close);
        // 设置数据
        ds_num.setText(rNum);
        ds_mn_num.setText(rNum);
        drs_note.setText(note);
    }

    @Override
    protected void initListen() {
        super.initListen();
        //给ui组件设置监听器
        top_menu.setOnClickListener(this);
        drs_share.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        BtnClick.onBtnAnim(v);
        switch (v.getId()){
            // This case has no break, so after the share panel opens, control continues into the
            // top_menu case and closes the flow.
            case R.id.drs_share:
                //分享，之后继续执行关闭的逻辑
                CreateShutUtils.showShare(false,null,true,getContext(),"妈们说爱心传递","最后每一个注册的妈妈们，我们就会为贫困山区儿童捐一元钱，" +
                        "同是父母，她们其实也想给孩子们“一些”···http://www.app-server.example:8086/app/benevolenceShare","http://www.app-server.example:8086/app/benevolenceShare",
                        null,share_view,null,null);
            case R.id.top_menu:
                //关闭的逻辑
                for (int i = 0; i < activityList.size(); i++) {
                    // Finishes every open activity whose package-relative name is
                    // login.RegActivity or login.RegVeyActivity, so the registration steps are
                    // gone from the back stack before HomeActivity opens.
                    if(activityList.get(i).getLocalClassName().equals("login.RegActivity")){
                        Skip.mBack(activityList.get(i));
                    }else if(activityList.get(i).getLocalClassName().equals("login.RegVeyActivity")){
                        Skip.mBack(activityList.get(i));
                    }
                }
                // Opens HomeActivity through Skip.mNext with a true flag once the registration
                // screens are closed.
                Skip.mNext(getContext(), HomeActivity.class,true);
                break;
            default:
                break;
        }
    }

    /***屏蔽返回键***/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for every key code consumes all key presses, not only back; the close
        // button and share are the only ways out.
        return true;
    }

}
