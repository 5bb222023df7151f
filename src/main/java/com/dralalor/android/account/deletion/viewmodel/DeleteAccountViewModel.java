/*
 * View model for the account deletion screen that also offers the same change-email call as
 * ChangeEmailPasswordViewModel. Each method builds a new repository from the given offline flag
 * and token and returns that repository's LiveData.
 */
package com.dralalor.android.account.deletion.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import androidx.lifecycle.AndroidViewModel;

import com.dralalor.android.account.changeemailandpassword.model.ChangeEmailPasswordRepository;
import com.dralalor.android.account.changeemailandpassword.model.ChangeEmailRequest;
import com.dralalor.android.account.changeemailandpassword.model.ChangeEmailResponse;
import com.dralalor.android.account.deletion.DeleteAccountResponse;
import com.dralalor.android.account.deletion.DeleteAccountRespository;

public class DeleteAccountViewModel extends AndroidViewModel {
    public DeleteAccountViewModel(@NonNull Application application) {
        super(application);
    }


    public LiveData<ChangeEmailResponse> callChangeEmail(String userId, String eamilId, boolean offline, String token) {

        ChangeEmailRequest request = new ChangeEmailRequest();
        request.setEamil(eamilId);
        request.setUserId(userId);

        ChangeEmailPasswordRepository repository = new ChangeEmailPasswordRepository(offline, token);
        return repository.callChangeEmail(request, offline);
    }

    /**
     * The userId is handed to callDeleteAccount as its deviceId argument. The token goes both to
     * the repository constructor and to the call, and the call argument is the one used.
     */
    public LiveData<DeleteAccountResponse> deleteTheAccount(String userId, boolean offline, String token) {

        DeleteAccountRespository respository = new DeleteAccountRespository(offline, token);
        return respository.callDeleteAccount(userId, offline, token);
    }
}
