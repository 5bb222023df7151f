/*
 * Sends a position for one product on a bridge, through two overloads of setCommonShadePosition.
 * The LiveData overload goes through ApiCall and posts the parsed response, or null on failure.
 * The callback overload enqueues the request on the Retrofit service and hands back the raw
 * ResponseBody. Retrofit's enqueue is asynchronous, so results arrive only through the callback or
 * the LiveData.
 */
package com.dralalor.android.home.model.products;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;
import com.dralalor.android.home.viewmodel.CommonShadePositionApiService;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class CommonShadePositionRepository extends BaseRepository<CommonShadePositionApiService> {

    public final String tokenHeader;
    public MutableLiveData<CommonShadePositionResponse> mutableLiveData;

    public CommonShadePositionRepository(boolean isDebug, String tokenHeader) {
        super(CommonShadePositionApiService.class, isDebug);
        this.tokenHeader = tokenHeader;
    }

    /**
     * The tokenHeader parameter shadows the field, so this overload sends whatever token the
     * caller passes, not the one from the constructor.
     */
    public LiveData<CommonShadePositionResponse> setCommonShadePosition(CommonShadePositionRequest commonShadePositionRequest, boolean showProgress, String tokenHeader) {
        mutableLiveData = new MutableLiveData<>();
        ApiCall.commonShadePosition(commonShadePositionRequest, new ApiCallBack<CommonShadePositionResponse>() {
            @Override
            public void onResponse(final CommonShadePositionResponse response) {
                mutableLiveData.setValue(response);
            }

            @Override
            public void onFailure() {
                mutableLiveData.setValue(null);
            }
        }, showProgress, tokenHeader);
        return mutableLiveData;
    }

    public void setCommonShadePosition(CommonShadePositionRequest commonShadePositionRequest, Callback<ResponseBody> callback) {
        getApiService().commonShadePosition(tokenHeader, commonShadePositionRequest).enqueue(callback);
    }
}
