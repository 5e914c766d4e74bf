package com.example.msohaibfarooqi.jochahoapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import search.JsonSpiceService;

/**
 * What a phone gives the app and Robolectric does not by itself: the backend stand-in to talk to,
 * an Android ID, named networks, URL contents as streams, and the binding to the app's JsonSpiceService. Used by the launcher and the tests.
 */
public final class Phone {

    static {
        try { // URL.getContent() gives the body as a stream, as on a phone (the JVM would make an AWT image of a PNG)
            URLConnection.setContentHandlerFactory(mime -> new ContentHandler() {
                public Object getContent(URLConnection c) throws IOException { return c.getInputStream(); }
            });
        } catch (Error alreadySet) {
        }
    }

    public static BackendServer prepare() throws Exception {
        BackendServer server = BackendServer.shared();
        server.clearScripts();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        for (NetworkInfo ni : app.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) // named as a phone names them
            ReflectionHelpers.setField(ni, "mTypeName", ni.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        JsonSpiceService service = Robolectric.setupService(JsonSpiceService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, JsonSpiceService.class), service.onBind(new Intent(app, JsonSpiceService.class)));
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false); // a phone calls it only when the service's process dies
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }

    /** Runs the main looper for the given time. */
    public static void idleFor(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
