package com.dralalor.android.api;

/**
 * Result of one ApiCall method: onResponse with the parsed model, or onFailure when no answer came.
 */
public interface ApiCallBack<T> {

    void onResponse(T response);

    void onFailure();
}
