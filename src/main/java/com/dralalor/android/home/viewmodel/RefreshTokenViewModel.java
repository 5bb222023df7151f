/*
 * Gives the UI a way to refresh tokens. callRefreshToken wraps the current token and refresh token
 * in a RefreshTokenRequest and passes it to a RefreshTokenRepository built for that one call.
 */
package com.dralalor.android.home.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dralalor.android.home.model.refreshtoken.RefreshTokenRepository;
import com.dralalor.android.home.model.refreshtoken.RefreshTokenRequest;
import com.dralalor.android.home.model.refreshtoken.RefreshTokenResponse;

/**
 * Trades the stored tokens for new ones. The LiveData gets null when no answer came.
 */
public class RefreshTokenViewModel extends AndroidViewModel {

    public RefreshTokenViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<RefreshTokenResponse> callRefreshToken(String token, String refreshToken, boolean isDebug, String tokenHeader) {
        RefreshTokenRequest request = new RefreshTokenRequest(token, refreshToken);
        // The token header goes only to the repository's constructor, while the debug flag goes to
        // both the constructor and the call. No state carries over between calls in this class.
        return new RefreshTokenRepository(isDebug, tokenHeader).callRefreshToken(request, isDebug);
    }
}
