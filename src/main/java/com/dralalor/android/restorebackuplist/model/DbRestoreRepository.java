/*
 * Wraps the restore-backup network calls in a repository that keeps the auth token given at
 * construction. callRestoreBackup passes the request to ApiCall and returns LiveData that later
 * receives the parsed response, or null on failure. getdbrestore enqueues a raw call on the
 * Retrofit service from the base class and leaves the result to the caller's callback.
 */
package com.dralalor.android.restorebackuplist.model;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;
import com.dralalor.android.restorebackuplist.DbRestoreservice;
import com.dralalor.android.restorebackuplist.model.restore.RestoreApiResponse;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class DbRestoreRepository extends BaseRepository<DbRestoreservice> {

    public MutableLiveData<RestoreApiResponse> mutableLiveData;
    public MutableLiveData<DbRestoreservice> mMutableLiveData;
    public String tokenHeader;

    public DbRestoreRepository(boolean isDebug, String tokenHeader) {
        super(DbRestoreservice.class, isDebug);
        this.tokenHeader = tokenHeader;
    }

    /**
     * Each call replaces the field with a new LiveData, so observers should watch the returned
     * instance and treat a null value as a failed request.
     */
    public LiveData<RestoreApiResponse> callRestoreBackup(String resUrl,boolean debugFlag) {
        mutableLiveData = new MutableLiveData<>();

        ApiCall.getDbRestoreContent(resUrl,new ApiCallBack<RestoreApiResponse>() {
            @Override
            public void onFailure() {
                mutableLiveData.setValue(null);
            }
            @Override
            public void onResponse(RestoreApiResponse responseBody) {
                mutableLiveData.setValue(responseBody);
            }
        },debugFlag,tokenHeader);

        return mutableLiveData;
    }

    public void getdbrestore(String url,Callback<ResponseBody> callback) {
        System.out.println("URL .."+url);
        getApiService().getdbrestore(tokenHeader,url).enqueue(callback);
    }
}
