/*
 * Keeps one shared stack of live Activity instances, newest on top, so any code can look up,
 * finish or query them. The stack and the singleton are static. BaseActivity pushes each Activity
 * in onCreate and removes it in onDestroy. finishActivity drops an entry before calling finish,
 * and isNavBarVisible reads navigation bar visibility from the stacked windows, top first.
 */
package com.lib.base.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.evtedex.utils.log.MLog;

import java.util.Stack;

public class ActivitysManager {
       private static Stack<Activity> activityStack;
       private static ActivitysManager instance;
       
       private ActivitysManager(){
           
       }
       /**
        * 单一实例
        */
       public static ActivitysManager getActivitysManager(){
           if(null == instance){
               instance = new ActivitysManager();
           }
           return instance;
       }
       /**
        * 添加Activity到堆栈
        */
       public void addActivity(Activity activity){
           if(activityStack ==null){
               activityStack = new Stack<Activity>();
           }
           activityStack.add(activity);
       }
       /**
        * 移除Activity
        */
       public void removeActivity(Activity activity){
    	   if(activity != null && activityStack != null) {
    		   if(activityStack.size() > 0) {
    			   activityStack.remove(activity);
    	       }
    	   }
       }
       /**
        * 获取当前Activity（堆栈中最后一个压入的）
        */
       public Activity currentActivity(){
           if(activityStack!=null && !activityStack.isEmpty()) {
        	   return activityStack.lastElement();
           }
           return null;
       }
       /**
        * 查找是否已存在xx Activity
        */
       public Activity findActivity(Class<?> clazz){
           // Scans from the bottom, so it returns the oldest instance of exactly this class;
           // subclasses do not match.
           for(Activity activity:activityStack){
               if(activity.getClass().equals(clazz)){
                   return activity;
               }
           }
           return null;
       }
       /**
        * 结束当前Activity（堆栈中最后一个压入的）
        */
       public void finishActivity(){
           Activity activity =  activityStack.lastElement();
           finishActivity(activity);
       }
       /**
        * 结束指定的Activity
        */
       public void finishActivity(Activity activity){
    	   // Removing before finish means the Activity's own later onDestroy call to
    	   // removeActivity finds nothing left to remove.
    	   if(activity != null && activityStack != null) {
    		   if(activityStack.size() > 0) {
    			   activityStack.remove(activity);
    	       }
    	   }
           if(activity!=null){
               activity.finish();
           }
       }
       /**
        * 结束指定类名的Activity
        */
       public void finishActivity(Class<?> clazz){
           // The break matters: finishActivity removes from the stack this for-each loop is
           // iterating, so continuing would throw ConcurrentModificationException.
           for(Activity activity:activityStack){
               if(activity.getClass().equals(clazz) ){
                   finishActivity(activity);
                   break;
               }
           }
       }
       
       public static Stack<Activity> getActivityStack() {
   		    return activityStack;
   	    }
       /**
        * 给定的activity都不结束（栈顶的activity也保留）
        */
       public void finishOthersActivity(Class<?> cls,Class<?> cls2){
    	   // Starting at size-2 always keeps the top Activity, and walking downward keeps lower
    	   // indices valid after each removal. Example: [A, B, C, D] with cls = B finishes C, then
    	   // A, leaving [B, D].
    	   if(activityStack!=null && activityStack.size() > 1) {
    		   for (int i = activityStack.size() - 2; i >= 0; i--) {
    			    if (activityStack.get(i).getClass().equals(cls) || activityStack.get(i).getClass().equals(cls2)) {
    			    	continue;
    			    } else {
    			    	finishActivity(activityStack.get(i));
    			    }
    		   }
           }
       }
      /**
        * 除指定的activity都结束
        */
       public void finishOthersActivity(Class<?> cls){
           // After each removal i is stepped back because the next entry shifts into slot i.
           // Example: [A, B, C] with cls = B finishes A, keeps B, then finishes C, leaving [B];
           // here the top is not kept.
           if(activityStack!=null && activityStack.size() > 0) {
        	   for (int i = 0; i < activityStack.size(); i++) {
    			    if (activityStack.get(i).getClass().equals(cls)) {
    			    	continue;
    			    } else {
    			    	finishActivity(activityStack.get(i));
    			    	i--;
    			    }
    		   }
           }
       }
       /**
        * 结束所有Activity
        */
      public void finishAllActivity(){
    	   // The size is read once and nothing is removed inside the loop, so indices stay valid;
    	   // the single clear afterward leaves each Activity's later onDestroy nothing to remove.
    	   int mActivitySize = activityStack.size();
           for(int i=0;i<mActivitySize;i++){
               if (null != activityStack.get(i)){
                	   activityStack.get(i).finish();
               }
           }
           activityStack.clear();
      }
      
      
   	/** 
   	 * 判断虚拟按键栏是否显示
   	 */  
   	public boolean isNavBarVisible() {  
   		if(activityStack!=null && activityStack.size() > 0) {
     	   for (int i = activityStack.size() - 1; i >= 0; i--) {
     		   int state = isNavBarVisible(activityStack.get(i),  activityStack.get(i).getWindow());
 			    if ( state != -1) 
 			    	return (state == 1)? true:false;
 		   }
        }
   		
   		return false;
   	} 
   	
   	/**
   	 * 返回1表示虚拟按键栏可见，0表示不可见，-1表示未找到
   	 */
   	public int isNavBarVisible(Context context,Window window) {  
   		// Returns 1 or 0 from the first decor child whose entry name is navigationBarBackground,
   		// where only VISIBLE counts as shown, and -1 when no child has that name.
   		ViewGroup viewGroup = (ViewGroup)window.getDecorView();
   		if(viewGroup != null) {
   			for(int i = 0;i<viewGroup.getChildCount();i++) {
   				int childId = viewGroup.getChildAt(i).getId();
   				MLog.e("offsetDragViewEdgeY", "viewGroup"+childId);
   				// NO_ID is skipped since it has no resource entry name to look up.
   				if(childId != View.NO_ID) {
   					String childEntryName = context.getResources().getResourceEntryName(childId);
   					MLog.e("offsetDragViewEdgeY", childEntryName);
   					if("navigationBarBackground".equals(childEntryName)) {
   						return  (viewGroup.getChildAt(i).getVisibility() == View.VISIBLE) ? 1 : 0;
   					}
   				
   				}
   			}
   		}
   		return -1;
   	} 
   	
       /**
        *  退出应用程序
        */
       public void AppExit(Context context) {
           // If any step throws, the catch still exits, so this call does not return either way.
           try {
        	   finishAllActivity();
               ActivityManager activityMgr= (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
               activityMgr.killBackgroundProcesses(context.getPackageName());
               System.exit(0);
           } catch (Exception ignored) {
               System.exit(0);
           }
       }
}
