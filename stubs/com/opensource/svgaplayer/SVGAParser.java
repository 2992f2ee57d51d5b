// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAParser: checks that the asset opens and reports the result on the main thread (the file itself is not decoded).
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public interface PlayCallback {
    }

    private final Context mContext;

    public SVGAParser(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void decodeFromAssets(String name, final ParseCompletion callback, PlayCallback playCallback) {
        boolean ok;
        try (InputStream in = mContext.getAssets().open(name)) {
            ok = in.read() != -1;
        } catch (IOException e) {
            ok = false;
        }
        if (callback == null) {
            return;
        }
        final boolean found = ok;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (found) {
                    // Every asset that opens gets an identical entity, whatever the file holds,
                    // whereas SVGAPlayer builds the entity from the decoded file.
                    callback.onComplete(new SVGAVideoEntity());
                } else {
                    callback.onError();
                }
            }
        });
    }
}
