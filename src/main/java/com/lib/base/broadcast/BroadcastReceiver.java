/*
 * Wraps a platform receiver so it registers itself at most once and remembers the Context it
 * registered with, letting unregisterReceiver run without being given that Context again.
 */
package com.lib.base.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class BroadcastReceiver extends android.content.BroadcastReceiver {
    private Context context;
    private boolean registered;

    public void registerReceiver(Context context, IntentFilter intentFilter) {
        if (context != null && !this.registered) {
            context.registerReceiver(this, intentFilter);
            this.context = context;
            // Toggling here always yields true, since the guard above only lets unregistered
            // instances through.
            this.registered = !this.registered;
        }

    }

    public void unregisterReceiver() {
        if (this.registered) {
            this.context.unregisterReceiver(this);
            this.registered = !this.registered;
        }

    }

    public boolean isRegistered() {
        return this.registered;
    }

    @Override
    public abstract void onReceive(Context context, Intent intent);
}
