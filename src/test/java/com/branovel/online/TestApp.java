/*
 * signIn starts the server if needed, empties its store and saves the user JSON that
 * DemoApplication.getUserJson reads. publish hands a releaseActivity form straight to
 * ApiServer.call, with no HTTP involved. awaitReply pumps the main looper until the latest dialog
 * closes.
 */
package com.branovel.online;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import api.ApiServer;

/** What the tests share: the stand-in server, the sign-in's stand-in, waiting for a reply. */
public class TestApp {

    public static void signIn(String userId) throws IOException {
        ApiServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
                .putString("userJson", "{\"userId\":\"" + userId + "\"}").commit();
    }

    public static void publish(String title, String type, String userId) {
        Map<String, String> form = new HashMap<>();
        // Every field first holds its own name, so activityPlace is "activityPlace"; only an empty
        // argument can get the release refused.
        for (String field : ApiServer.RELEASE_FIELDS) form.put(field, field);
        form.put("title", title);
        form.put("activityType", type);
        form.put("userId", userId);
        ApiServer.call("releaseActivity", form);
    }

    /** Waits until the loading dialog is dismissed, then lets the screen lay out. */
    public static void awaitReply() throws InterruptedException {
        // This runs at most 200 rounds of 50 ms, about 10 s. Each idle runs the callbacks
        // OKHttpUtils has posted to the main thread.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("no reply", ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static int backgroundOf(View view) {
        // Gives the resource id the background was made from, for comparing with R.drawable or
        // R.color ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
