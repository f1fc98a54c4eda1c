/*
 * JUnit rule that gives each test a freshly started SDK. before clears every listed static
 * singleton by reflection and re-enables the SDK. It then resets token fetch failures, fixes the
 * Android id, starts a Backend, points the shared config's app id and base URL at it, and starts
 * MoEHelper. after drains pending work, moves FcmController to the background and stops the
 * backend. Tests call drain, openApp, preferences, storeFlag and rows between their steps.
 */
package com.moengage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;

import com.google.firebase.iid.FirebaseInstanceId;
import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.providers.ProviderContract;
import com.moengage.core.CoreConfigProvider;
import com.moengage.core.GlobalState;
import com.moengage.core.PreferenceHelper;
import com.moengage.core.SdkConfig;
import com.moengage.core.executor.SDKTask;
import com.moengage.core.executor.TaskManager;
import com.moengage.firebase.internal.FcmController;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/**
 * Starts the SDK on a fresh app against the backend stand-in, and resets the SDK's singletons
 * around each test.
 */
public class TestSdk extends ExternalResource {
    public static final String APP_ID = "APP_1";
    /**
     * Each pair names a class and one of its static fields. Setting it to null makes the next
     * getInstance build anew. A renamed class or field makes before fail with
     * ClassNotFoundException or NoSuchFieldException.
     */
    private static final String[][] SINGLETONS = {
            {"com.moe.pushlibrary.MoEHelper", "instance"},
            {"com.moengage.core.MoEDispatcher", "instance"},
            {"com.moengage.core.PreferenceHelper", "instance"},
            {"com.moengage.core.AppStateManager", "instance"},
            {"com.moengage.core.CoreConfigProvider", "instance"},
            {"com.moengage.core.Logger", "dispatcher"},
            {"com.moengage.core.internal.logger.LogManager", "instance"},
            {"com.moengage.push.PushManager", "instance"},
            {"com.moengage.pushamp.internal.PushAmpInstanceProvider", "instance"},
            {"com.moengage.firebase.MoEFireBaseHelper", "instance"},
            {"com.moengage.firebase.internal.FcmController", "instance"},
            {"com.moengage.firebase.internal.RepositoryProvider", "repository"},
    };

    public Application app;
    public Backend backend;
    public SdkConfig config;

    @Override
    protected void before() throws Exception {
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            // A null receiver works because every listed field is static.
            field.set(null, null);
        }
        // Tests such as CoreTest switch this off, so it is switched back on for each test.
        GlobalState.getInstance().enabled = true;
        // Zero so that a failNextRequests(1) set in one FirebaseTest test does not carry into the
        // next.
        FirebaseInstanceId.failNextRequests(0);
        app = RuntimeEnvironment.getApplication();
        // Fixed Android id that CoreTest expects to see as android_id and DEVICE_ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        backend = Backend.start();
        // The SDK reads this shared config object, so tests change its fields in place.
        config = CoreConfigProvider.getConfig();
        config.appId = APP_ID;
        config.baseUrl = backend.baseUrl();
        // Started only after the config holds the app id and the backend URL.
        MoEHelper.getInstance(app);
    }

    @Override
    protected void after() {
        try {
            // after() cannot throw checked exceptions, so InterruptedException from drain is
            // rethrown as AssertionError.
            drain();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        FcmController.Companion.getInstance().goingToBackground(app);
        backend.stop();
    }

    /**
     * Waits until the task thread and the main looper have nothing left to do.
     */
    public void drain() throws InterruptedException {
        // Each round runs queued main-looper work, then queues a marker task and waits for it.
        // Four rounds cover work that passes back and forth between the two threads up to that
        // many times.
        for (int round = 0; round < 4; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            final CountDownLatch latch = new CountDownLatch(1);
            TaskManager.getInstance().processImmediate(new SDKTask() {
                @Override
                public void execute() {
                    latch.countDown();
                }
            });
            // Twenty seconds bounds a stuck task; if the marker never runs, the test fails here.
            assertTrue(latch.await(20, TimeUnit.SECONDS));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts an activity, as the app being opened does.
     */
    public ActivityController<Activity> openApp() throws InterruptedException {
        // setup() takes the activity through create, start and resume, the same lifecycle as an
        // app open.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        drain();
        return activity;
    }

    public PreferenceHelper preferences() {
        return PreferenceHelper.getInstance(app);
    }

    public void storeFlag(String key, boolean value) {
        // Writes straight into the preference file and skips the SDK's setters. commit is
        // synchronous, so the next read sees the value.
        app.getSharedPreferences("sdk_preferences", 0).edit().putBoolean(key, value).commit();
    }

    /**
     * The rows of a table of the SDK's provider, each as its column values.
     */
    public List<String[]> rows(String table) {
        // Only the attributes table name selects the attribute URI; any other name, events
        // included, reads the event table.
        Cursor cursor = app.getContentResolver().query(
                ProviderContract.AttributeEntity.TABLE_NAME.equals(table)
                        ? ProviderContract.AttributeEntity.getContentUri(app)
                        : ProviderContract.EventEntity.getContentUri(app), null, null, null, "_id");
        List<String[]> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Column 0 is dropped, so row[0] holds column 1, and rows come back sorted by _id.
            String[] row = new String[cursor.getColumnCount() - 1];
            for (int column = 1; column < cursor.getColumnCount(); column++) {
                row[column - 1] = cursor.getString(column);
            }
            rows.add(row);
        }
        cursor.close();
        return rows;
    }
}
