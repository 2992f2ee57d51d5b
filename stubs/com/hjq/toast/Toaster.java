// Stand-in for the Toaster library (com.hjq.toast.Toaster): shows each text as an Android Toast on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class Toaster {

    private static Application sApplication;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static int sGravity = -1;

    private Toaster() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static void setGravity(int gravity) {
        sGravity = gravity;
    }

    public static void show(int id) {
        show(app().getResources().getText(id));
    }

    public static void show(CharSequence text) {
        ToastParams params = new ToastParams();
        params.text = text;
        show(params);
    }

    public static void showShort(CharSequence text) {
        show(text);
    }

    public static void show(final ToastParams params) {
        if (params == null || TextUtils.isEmpty(params.text)) {
            return;
        }
        final Application app = app();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast toast;
                if (params.style == null) {
                    toast = Toast.makeText(app, params.text, Toast.LENGTH_SHORT);
                } else {
                    View view = params.style.createView(app);
                    TextView message = view instanceof TextView && view.getId() == View.NO_ID
                            ? (TextView) view : (TextView) view.findViewById(android.R.id.message);
                    if (message == null) {
                        throw new IllegalArgumentException("toast layout needs a TextView with id @android:id/message");
                    }
                    message.setText(params.text);
                    toast = new Toast(app);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(view);
                }
                if (sGravity != -1) {
                    toast.setGravity(sGravity, 0, 0);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            HANDLER.post(r);
        }
    }

    private static Application app() {
        if (sApplication == null) {
            throw new IllegalStateException("Toaster.init(Application) has not been called");
        }
        return sApplication;
    }
}
