/*
 * Sends a GET for a path that ServerStandIn does not serve and checks that YOneServerClient
 * reports the HTTP status as the error's result code. A success would set "success" instead, so
 * the assertion shows which callback ran.
 */
package com.veltatix.logic.utils;

import static org.junit.Assert.assertEquals;

import com.veltatix.net.custom.YoneBaseResponse;
import com.veltatix.net.custom.YoneRequestCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ServerClientsTest {

    @Before
    public void setUp() {
        // Started before each test so the client has a server to reach.
        ServerStandIn.start();
    }

    @Test
    public void aPathTheServerLacksIsReportedWithTheHttpCode() throws InterruptedException {
        AtomicReference<String> error = new AtomicReference<>();
        YOneServerClient.get().getWithHeader(null, YOneServerClient.getAssetsHost(), "no/such/path", null,
                new HashMap<String, String>(), new YoneRequestCallback<String>() {
                    @Override
                    public void onSuccess(YoneBaseResponse<String> response) {
                        error.set("success");
                    }

                    @Override
                    public void onError(YoneBaseResponse<String> response) {
                        error.set(response.getResultCode());
                    }
                });
        ServerStandIn.await(() -> error.get() != null);

        assertEquals("404", error.get());
    }
}
