/*
 * Starts background downloads of a video URL into Glide's download cache without displaying
 * anything. The View, Context and Activity overloads tie the request to that scope's lifecycle.
 * The listener receives the downloaded File or the failure. Exceptions thrown while starting a
 * request are swallowed, so the listener is then never called.
 */
package com.evtedex.commcon.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class VideoUtils {




    public static void loadVideo(View v, String url, RequestListener<File> loadListener){
        try {
            // Glide.with throws for a destroyed Activity or a detached scope; the empty catch
            // turns that into a silent no-op.
            Glide.with(v).downloadOnly()
                    .load(url)
                    .addListener(loadListener)
                    .preload();
        }catch (Exception e){
           
        }

    }

      public static void loadVideo(Context context, String url, RequestListener<File>loadListener){
          try {
              Glide.with(context).downloadOnly()
                      .load(url)
                      .addListener(loadListener)
                      .preload();
          }catch (Exception e){
             
          }

      }

      public static void loadVideo(Activity activity,String url,RequestListener<File>loadListener){
          try {
              Glide.with(activity).downloadOnly()
                      .load(url)
                      .addListener(loadListener)
                      .preload();
          }catch (Exception e){
              
          }

       }


      /**
       * Reports false for every input and does not query Glide's cache.
       */
      public static boolean isCached(Context context,String url){
          return false;
      }


     /**
      * Base listener whose onLoadFailed returns false so that Glide goes on with its default
      * failure handling; subclasses supply onResourceReady.
      */
     abstract  static class VideoRequestListener<T> implements RequestListener<T> {

          @Override
          public boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean isFirstResource) {
              return false;
          }


      }


}
