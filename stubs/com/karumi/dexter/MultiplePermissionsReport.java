package com.karumi.dexter;

import java.util.List;

/** Replacement of Dexter: which of the asked permissions are denied. */
public class MultiplePermissionsReport {
    private final List<String> denied;

    MultiplePermissionsReport(List<String> denied) {
        this.denied = denied;
    }

    public boolean areAllPermissionsGranted() {
        return denied.isEmpty();
    }
}
