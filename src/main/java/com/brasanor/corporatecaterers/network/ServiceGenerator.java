/*
 * Lazily builds one ApiInterface and caches it in static fields, rebuilding it only when the base
 * URL returned by getBaseUrl changes. Each build sets up an OkHttp client whose interceptor stamps
 * every request with Basic credentials. Retrofit converts bodies with a default Gson and delivers
 * callbacks through an executor that posts to the main looper. Callers should always go through
 * getService, never keep their own instance, so that a URL change takes effect.
 */
package com.brasanor.corporatecaterers.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one ApiInterface of the app. Every request carries the app's HTTP Basic credentials.
 * The system property "corporatecaterers.server.url" replaces WebConstant.SERVER_URL (tests use it).
 */
public class ServiceGenerator {

    private static ApiInterface service = null;
    /**
     * The URL the cached service was built with, compared against the current one on each
     * getService call.
     */
    private static String serviceUrl = null;

    public static String getBaseUrl() {
        return System.getProperty("corporatecaterers.server.url", WebConstant.SERVER_URL);
    }

    public static ApiInterface getService() {
        String url = getBaseUrl();
        // For example, a test sets the property to a local server after the service was built for
        // SERVER_URL. The URLs then differ, so a new client and service replace the cached ones.
        if (service == null || !url.equals(serviceUrl)) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    // header() replaces any Authorization header already on the request instead of
                    // adding a second one.
                    return chain.proceed(chain.request().newBuilder()
                            .header("Authorization", Credentials.basic(WebConstant.USERNAME, WebConstant.PASSWORD))
                            .build());
                }
            }).build();
            // Retrofit rejects a base URL whose path does not end in '/', so the property value
            // must end with one.
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    // Replies reach the screens on the main thread, as Retrofit does on a device.
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Each callback is posted to the main looper's queue, so it runs after
                            // the current main-thread work, never inline on the network thread.
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiInterface.class);
            serviceUrl = url;
        }
        return service;
    }
}
