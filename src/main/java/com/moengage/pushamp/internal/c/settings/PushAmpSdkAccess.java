package com.moengage.pushamp.internal.c.settings;

import android.content.Context;

import com.moengage.core.PreferenceHelper;
import com.moengage.core.a0;
import com.moengage.core.l0.b_2;
import com.moengage.core.x;

/**
 * Every lookup goes through the context stored here and re-fetches the core object on each call;
 * nothing returned is cached in this class.
 */
public class PushAmpSdkAccess {
    private Context context;

    public PushAmpSdkAccess(Context context) {
        this.context = context;
    }

    public b_2 getCoreInstance() {
        return a0.b(context);
    }

    public long getLastSyncTime() {
        return PreferenceHelper.getInstance(context).getPushAmpLastSyncTime();
    }

    /**
     * Read from the current x.a() instance on each call, so it reflects that instance's field at
     * call time.
     */
    public long getCurrentTime() {
        return x.a().a;
    }

    public x getSdkConfig() {
        return x.a();
    }

    public boolean isSyncEnabled() {
        return PreferenceHelper.getInstance(context).isPushAmpSyncEnabled();
    }

    /**
     * Pair with getLastSyncTime(): what is written here is what PreferenceHelper.getPushAmpLastSyncTime() is expected to
     * hand back on the next read.
     */
    public void setLastSyncTime(long time) {
        PreferenceHelper.getInstance(context).setPushAmpLastSyncTime(time);
    }
}
