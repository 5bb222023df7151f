/*
 * View model that turns change-email and change-password input into request objects and passes
 * them to ChangeEmailPasswordRepository, returning that repository's LiveData for the screen to
 * observe. It keeps no state, so every method builds a new repository from the offline flag and
 * token passed in.
 */
package com.dralalor.android.account.changeemailandpassword.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import androidx.lifecycle.AndroidViewModel;

import com.dralalor.android.account.changeemailandpassword.model.ChangeEmailPasswordRepository;
import com.dralalor.android.account.changeemailandpassword.model.ChangeEmailRequest;
import com.dralalor.android.account.changeemailandpassword.model.ChangeEmailResponse;
import com.dralalor.android.account.changeemailandpassword.model.ChangePasswordRequest;
import com.dralalor.android.account.changeemailandpassword.model.ChangePasswordResponse;

public class ChangeEmailPasswordViewModel extends AndroidViewModel {

    public ChangeEmailPasswordViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * Copies eamilId and userId into a ChangeEmailRequest through setEamil and setUserId, then
     * sends it; the offline flag goes both to the repository constructor and to the call itself.
     */
    public LiveData<ChangeEmailResponse> callChangeEmail(String userId, String eamilId, boolean offline, String tokenHeader) {

        ChangeEmailRequest request = new ChangeEmailRequest();
        request.setEamil(eamilId);
        request.setUserId(userId);

        ChangeEmailPasswordRepository repository = new ChangeEmailPasswordRepository(offline, tokenHeader);
        return repository.callChangeEmail(request, offline);
    }


    /**
     * Fills oldpassword, newpassword and userId on a ChangePasswordRequest in that order and sends
     * it the same way as callChangeEmail.
     */
    public LiveData<ChangePasswordResponse> callChangePassword(String currentPassword, String newPassword, String userId, boolean offline, String tokenHeader) {
        ChangePasswordRequest request = new ChangePasswordRequest();
        request.setOldpassword(currentPassword);
        request.setNewpassword(newPassword);
        request.setUserId(userId);

        ChangeEmailPasswordRepository repository = new ChangeEmailPasswordRepository(offline, tokenHeader);
        return repository.callChangePassword(request, offline);
    }

    /**
     * Takes a request the caller has already filled, skipping the field copying that
     * callChangeEmail does.
     */
    public LiveData<ChangeEmailResponse> changeEmail(ChangeEmailRequest changeEmailRequest, boolean offline, String tokenHeader) {

        ChangeEmailPasswordRepository repository = new ChangeEmailPasswordRepository(offline, tokenHeader);
        return repository.callChangeEmail(changeEmailRequest, offline);
    }

    /**
     * Java picks this changeEmail overload when the argument is a ChangePasswordRequest; it
     * forwards to callChangePassword and yields a ChangePasswordResponse.
     */
    public LiveData<ChangePasswordResponse> changeEmail(ChangePasswordRequest changePasswordRequest, boolean offline, String tokenHeader) {

        ChangeEmailPasswordRepository repository = new ChangeEmailPasswordRepository(offline, tokenHeader);
        return repository.callChangePassword(changePasswordRequest, offline);
    }
}
