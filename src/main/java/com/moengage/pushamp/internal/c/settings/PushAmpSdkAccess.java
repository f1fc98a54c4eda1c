package com.moengage.pushamp.internal.c.settings;

import android.content.Context;

import com.moengage.core.CurrentTime;
import com.moengage.core.PreferenceHelper;
import com.moengage.core.RequestUtils;
import com.moengage.core.l0.BaseRequest;

/**
 * Every lookup goes through the context stored here and re-fetches the core object on each call;
 * nothing returned is cached in this class.
 */
public class PushAmpSdkAccess {
    private Context context;

    public PushAmpSdkAccess(Context context) {
        this.context = context;
    }

    public BaseRequest getCoreInstance() {
        return RequestUtils.getBaseRequest(context);
    }

    public long getLastSyncTime() {
        return PreferenceHelper.getInstance(context).getPushAmpLastSyncTime();
    }

    /**
     * Read from the current CurrentTime.now() instance on each call, so it reflects that
     * instance's field at call time.
     */
    public long getCurrentTime() {
        return CurrentTime.now().millis;
    }

    public CurrentTime getSdkConfig() {
        return CurrentTime.now();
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
