package com.google.android.gms.tasks;

/** Stand-in for Play services tasks. */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
