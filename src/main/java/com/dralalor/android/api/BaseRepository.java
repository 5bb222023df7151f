package com.dralalor.android.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service of a repository. The base URL is the setting "dralalor.api.url" (a system
 * property), which points at the cloud API; callbacks run on the main thread, where the repositories set
 * their LiveData.
 */
public class BaseRepository<S> {

    public static final String BASE_URL_SETTING = "dralalor.api.url";

    private final S apiService;

    public BaseRepository(Class<S> service, boolean isEnvTest) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_SETTING, "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        apiService = retrofit.create(service);
    }

    public S getApiService() {
        return apiService;
    }
}
