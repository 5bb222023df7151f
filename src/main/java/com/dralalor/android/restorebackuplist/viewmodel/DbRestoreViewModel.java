package com.dralalor.android.restorebackuplist.viewmodel;

import android.app.Application;

import b.o.a_2;

/**
 * Adds no state or behaviour beyond the Application it passes up.
 */
public class DbRestoreViewModel extends a_2 {
    public DbRestoreViewModel(Application application) {
        super(application);
    }
}
