/*
 * Base Activity that runs setup in one set order: optional removal of saved fragment state,
 * registration with ActivitysManager, the content layout, then the subclass hooks for views, data
 * and listeners. If isToolBar returns true, a shared toolbar layout is set and the subclass layout
 * is inflated into its child container; otherwise the subclass layout is set directly.
 */
package com.lib.base.mvp.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lib.base.R;
import com.lib.base.application.ActivitysManager;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Key under which the framework saves fragment state, inside the saved-state registry's bundle.
     * Removing it stops fragments from being restored into a new Activity.
     */
    private static final String BUNDLE_FRAGMENTS_KEY = "android:support:fragments";
    private static final String BUNDLE_SAVED_STATE_REGISTRY_KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key";
    /**
     * 是否在创建和保存状态时清除Fragment的保存状态
     * */
    protected boolean clearFragmentsTag() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Stripping fragment state before super.onCreate means no fragments are restored from the
        // previous instance, so subclasses create their fragments again each time.
        if (savedInstanceState != null && clearFragmentsTag()) {
            removeFragmentsState(savedInstanceState);
            }
        super.onCreate(savedInstanceState);
        ActivitysManager.getActivitysManager().addActivity(this);
        doSomethingBeforesetContentView();
        if(isToolBar()) {
    		setContentView(R.layout.base_activity_toolbar);
    	}else {
    		setContentView(getLayoutId());
    	}
        
        doSomethingBeforeInitView();
        // Both lookups need the toolbar layout already set, and they run before initView so the
        // subclass views are inside the child container by then.
        if(isToolBar()) {
        	initToolbar();
        	initChildView();
        }
        initView();
        initData();
        initListener();
        
    }
    
    protected Toolbar mToolbar;
    protected void initToolbar() {
    	 mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
    }
    
    protected ViewGroup mChildView;
    protected void initChildView() {
    	mChildView = findViewById(R.id.child_view);
        // Inflated without a parent, so the layout's root params are ignored and replaced by the
        // MATCH_PARENT params below.
        View view = LayoutInflater.from(this).inflate(getLayoutId(),null,false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT
        );
        mChildView.addView(view,params);
    }
	
	public boolean isToolBar() {
    	return false;
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            ActivitysManager.getActivitysManager().removeActivity(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Done after super has written the bundle, so the fragment entry is present to remove.
        if (outState != null && clearFragmentsTag()) {
            removeFragmentsState(outState);
        }

    }

    private static void removeFragmentsState(Bundle state) {
        // Fragment state sits inside the registry's nested bundle, which is edited in place; a
        // missing nested bundle leaves the state unchanged.
        Bundle registryState = state.getBundle(BUNDLE_SAVED_STATE_REGISTRY_KEY);
        if (registryState != null) {
            registryState.remove(BUNDLE_FRAGMENTS_KEY);
        }
    }
    
    /**
     * set content view之前你想做些什么，比如初始化某些库
     */
    protected void doSomethingBeforesetContentView(){

    }

    /**
     * 在初始化视图之前调用，比如绑定视图或初始化事件
     */
    protected void doSomethingBeforeInitView(){

    }

    /**
     * 初始化视图
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 获取布局id
     */
    protected abstract int getLayoutId();


    /**
     * 初始化监听器
     */
    protected abstract void initListener();

    /**
     * 开始这个app
     */
    protected void startApp(){

    }
}
