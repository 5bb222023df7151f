/*
 * Declares an empty request type with no fields or logic.
 */
package com.dralalor.android.restorebackuplist.model;

public class DbRestoreRequest {
}
