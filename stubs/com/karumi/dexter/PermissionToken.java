package com.karumi.dexter;

/** Replacement of Dexter: lets a rationale go on to the request. */
public interface PermissionToken {
    void continuePermissionRequest();
}
