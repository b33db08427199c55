/*
 * create builds a fresh OkHttpClient and Retrofit each time it is called, and Gson turns replies
 * into the model classes. The interceptor reads AppUtils.getToken when each request goes out, not
 * when create runs, so a token saved later is still sent.
 */
package com.branevel.liwushuo.http;

import android.content.Context;

import com.branevel.liwushuo.utils.AppUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /** Retrofit on ApiService.baseURL; each request carries the signed-in user's ABTOKEN. */
    public static Retrofit create(final Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // newBuilder makes a copy with the header added; the request passed in is
                        // left unchanged.
                        return chain.proceed(chain.request().newBuilder()
                                .addHeader("ABTOKEN", AppUtils.getToken(context))
                                .build());
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(ApiService.baseURL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }
}
