package com.evrotia.zeroreader.network;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.network.vo.Status;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import stub.zeroreader.ZeroReaderApiServer;

/** Runs the API stand-in for one test and points the app at it (setting zeroreader.api). */
public class StandInApi extends ExternalResource {
    public ZeroReaderApiServer server;

    @Override
    protected void before() throws Throwable {
        server = new ZeroReaderApiServer(new File("stubs/zeroreader-api/zeroreader-api.json"));
        server.start(0);
        System.setProperty(ApiManager.API_PROPERTY, server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty(ApiManager.API_PROPERTY);
    }

    /** Runs the main looper until the condition holds, and fails when it does not. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Observes the resource and runs the main looper until it leaves LOADING. */
    public static <T> Resource<T> await(LiveData<Resource<T>> live) throws InterruptedException {
        Observer<Resource<T>> observer = r -> { };
        live.observeForever(observer);
        try {
            for (int i = 0; i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Resource<T> r = live.getValue();
                if (r != null && r.status != Status.LOADING) {
                    return r;
                }
                Thread.sleep(10);
            }
            throw new AssertionError("no answer from the stand-in");
        } finally {
            live.removeObserver(observer);
        }
    }
}
