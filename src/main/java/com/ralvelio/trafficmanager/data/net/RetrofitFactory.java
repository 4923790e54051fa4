/*
 * A single shared factory builds Retrofit service proxies over one OkHttp client. It rebuilds its
 * Retrofit instance only when the base-URL property changes between calls.
 */
package com.ralvelio.trafficmanager.data.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the services of data.api. The server's base URL is the system property
 * {@value #BASE_URL_PROPERTY}, by default {@value #DEFAULT_BASE_URL}.
 */
public class RetrofitFactory {

    public static final String BASE_URL_PROPERTY = "trafficmanager.baseUrl";
    public static final String DEFAULT_BASE_URL = "https://app.example/";

    /**
     * The only instance, because the constructor is private.
     */
    public static final RetrofitFactory instance = new RetrofitFactory();

    /**
     * Shared by every Retrofit built here, so the 15-second connect and read timeouts apply to all
     * services.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    /**
     * retrofit is cached together with the baseUrl it was built for; the two are read and written
     * only inside the synchronized create.
     */
    private Retrofit retrofit;
    private String baseUrl;

    private RetrofitFactory() {
    }

    /**
     * The property is read on every call, so changing it takes effect at the next create. Retrofit
     * rejects a base URL that does not end in "/".
     */
    public synchronized <T> T create(Class<T> service) {
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (retrofit == null || !url.equals(baseUrl)) {
            baseUrl = url;
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
