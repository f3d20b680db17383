/*
 * Tests how replies to AppApi.loginWithPassword reach an ApiCallback, with a BackendServer started
 * before each test and stopped after it. The callbacks store their results in AtomicReferences.
 * The tests poll these with Wait.until because replies arrive asynchronously. The cases cover a
 * success reply, a reply with a non-zero code, the request address used when the
 * benchengsite.server property is cleared, and a port where nothing listens.
 */
package com.melritix.benchengsite.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.testutil.Wait;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.URI;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {

    private BackendServer backend;
    /**
     * AtomicReference makes a value set on the callback's thread visible to the polling test
     * thread.
     */
    private final AtomicReference<ApiResponse> response = new AtomicReference<>();
    private final AtomicReference<String> failure = new AtomicReference<>();

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer();
        backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private ApiCallback callback() {
        return new ApiCallback(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(ApiResponse r) {
                response.set(r);
            }

            @Override
            public void onFailure(String message) {
                failure.set(message);
            }
        };
    }

    @Test
    public void successReplyReachesOnSuccessWithItsData() {
        AppApi.loginWithPassword("13800000001", "123456", 0, 0, callback());
        Wait.until("reply", 10_000, () -> response.get() != null);
        assertEquals(0, response.get().getCode());
        assertEquals("1", JSON.parseObject(response.get().getData()).getString("uid"));
        // The data is a JSON string; the reply carries the uid but no password field.
        assertNull(JSON.parseObject(response.get().getData()).getString("password"));
    }

    @Test
    public void nonZeroCodeReachesTheCallerWithTheServersMessage() {
        AppApi.loginWithPassword("13800000001", "wrong", 0, 0, callback());
        Wait.until("reply", 10_000, () -> response.get() != null);
        assertEquals(-1, response.get().getCode());
        assertEquals("手机号或密码错误", response.get().getMessage());
        // A rejected login still arrives in onSuccess, and its data is the text null, not a Java
        // null.
        assertEquals("null", response.get().getData());
    }

    @Test
    public void withoutTheStandInTheLoginGoesToTheAppServerOverHttps() {
        System.clearProperty("benchengsite.server");
        final AtomicReference<URI> sent = new AtomicReference<>();
        try {
            AppApi.loginWithPassword("13800000001", "123456", 0, 0, new ApiCallback(RuntimeEnvironment.getApplication()) {
                @Override
                public void setRequestURI(URI uri) {
                    sent.set(uri);
                    // 只看请求的地址, 不真的发出去
                    throw new IllegalStateException("not sent");
                }
            });
        } catch (IllegalStateException expected) {
        }
        assertEquals("https://app.backend.example/Appapi/user/pwdlogin", sent.get().toString());
    }

    @Test
    public void unreachableServerReachesOnFailure() throws Exception {
        int port;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so the connection attempt fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("benchengsite.server", "http://127.0.0.1:" + port);
        AppApi.loginWithPassword("13800000001", "123456", 0, 0, callback());
        // The longer 20 s limit leaves room for the connection attempt to fail.
        Wait.until("failure", 20_000, () -> failure.get() != null);
        assertNotNull(failure.get());
        assertNull(response.get());
    }
}
