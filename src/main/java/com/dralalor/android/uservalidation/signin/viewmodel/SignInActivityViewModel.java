/*
 * Builds sign-in and remove-session requests for the sign-in screen and passes them to a
 * SignInRepository. It keeps no fields, so each returned LiveData belongs to one call.
 */
package com.dralalor.android.uservalidation.signin.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dralalor.android.uservalidation.signin.model.RemoveSessionRequest;
import com.dralalor.android.uservalidation.signin.model.SessionRemoveResponse;
import com.dralalor.android.uservalidation.signin.model.SignInRepository;
import com.dralalor.android.uservalidation.signin.model.SignInRequest;
import com.dralalor.android.uservalidation.signin.model.SignInResponse;

/**
 * Sign-in screen calls. Each call builds its repository and returns that call's LiveData, which
 * gets null when no answer came.
 */
public class SignInActivityViewModel extends AndroidViewModel {

    /**
     * The application goes only to AndroidViewModel; neither call uses it.
     */
    public SignInActivityViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<SignInResponse> callSignIn(String username, String password, String deviceId, String deviceName, boolean isMigration) {
        SignInRequest request = new SignInRequest(username, password, deviceId, deviceName, isMigration);
        // Sign-in always uses the non-test environment and an empty token, whatever the caller's
        // settings. deviceId and deviceName become phonemacid and hostname.
        return new SignInRepository(false, "").callSignIn(request, false);
    }

    public LiveData<SessionRemoveResponse> callSessionRemove(RemoveSessionRequest request, boolean isEnvTest, String tokenHeader) {
        // Unlike sign-in, session removal takes the environment flag and token from the caller,
        // and the same flag goes to both the repository and the call.
        return new SignInRepository(isEnvTest, tokenHeader).callSessionRemove(request, isEnvTest);
    }
}
