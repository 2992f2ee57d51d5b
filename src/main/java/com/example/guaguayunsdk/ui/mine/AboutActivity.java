/*
 * About screen with a back button, a version label and three rows that each open a web page. Each
 * row passes a page type and title to JumpToweb. JumpToweb takes the address for that type from
 * PreManager, appends the WebViewReqInfo parameters and opens the result in WebViewActivity.
 */
package com.example.guaguayunsdk.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtedex.commcon.widget.base.LocalActivity;
import com.evtedex.utils.Util;
import com.example.guaguayunsdk.manager.PreManager;
import com.example.guaguayunsdk.web.WebViewActivity;
import com.mivatia.sdk.R;
import com.almenia.data.bean.soket.WebViewReqInfo;

public class AboutActivity extends LocalActivity implements View.OnClickListener {

    private RelativeLayout privatelay;
    private RelativeLayout serviecelay;
    private TextView title;
    private ImageView backimg;
    private RelativeLayout exceptions_lay;
    private TextView version_tv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }
    public static void toAboutActivity(Context from) {
        Intent intent = new Intent(from, AboutActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void initView() {
        privatelay = findViewById(R.id.private_lay);
        serviecelay = findViewById(R.id.service_lay);
        title = findViewById(R.id.title_name);
        backimg = findViewById(R.id.back_img_btn);
        version_tv = findViewById(R.id.version_tv);
        exceptions_lay = findViewById(R.id.exceptions_lay);

    }

    @Override
    protected void initData() {
        title.setText("关于我们");
        // Adds a V prefix to the version name; for example, 2.3.1 becomes "V2.3.1".
        version_tv.setText("V"+ Util.getVersionName(this));
    }

    @Override
    protected void initListener() {
        privatelay.setOnClickListener(this);
        serviecelay.setOnClickListener(this);
        exceptions_lay.setOnClickListener(this);
        backimg.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == privatelay.getId()){
            // Types 7002 and 7001 are the same keys the registration screen uses for privacy and
            // the user agreement; 7003 goes with the disclaimer title.
            JumpToweb(7002,"隐私政策");
        }else if(v.getId() == serviecelay.getId()){
            JumpToweb(7001,"服务协议");
        }else if(v.getId() == exceptions_lay.getId()){
            JumpToweb(7003,"免责声明");
        }else if(v.getId() == backimg.getId()){
            finish();
        }
    }

    /**
     * 跳转到网页
     */
    private void JumpToweb(int type,String name){
        // Unlike the registration screen, there is no built-in fallback address here, so the page
        // depends wholly on the preset config entry for the type.
        String url = PreManager.getInstance().getAppOpenPageUrl(type);
        // The contains check tells mapJsonForWeb whether the address already has a query string.
        WebViewActivity.toActivity(this,url+new WebViewReqInfo().mapJsonForWeb(url.contains("?")),name);
    }
}
