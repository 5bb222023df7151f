/*
 * Declares an application-scoped AndroidViewModel with no state or methods of its own.
 */
package com.dralalor.android.restorebackuplist.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class DbRestoreViewModel extends AndroidViewModel {
    public DbRestoreViewModel(Application application) {
        super(application);
    }
}
