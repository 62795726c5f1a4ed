/*
 * Factory for AsyncHttpClient; each call returns a new client, and the two-argument form also adds
 * the auth code and id as headers under the ServerUrls parameter names.
 */
package com.mobile.passenger.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.mobile.passenger.ServerUrls;

public class AsyncHttpClientUtil {

    public static AsyncHttpClient createAsyncHttpClient() {
        return new AsyncHttpClient();
    }

    public static AsyncHttpClient createAsyncHttpClient(String auth_code, String id) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader(ServerUrls.UrlParams.RONGLI_AUTHENTICATION, auth_code);
        client.addHeader(ServerUrls.UrlParams.RONGLI_UUID, id);
        return client;
    }
}
