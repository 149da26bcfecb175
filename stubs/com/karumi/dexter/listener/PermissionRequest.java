package com.karumi.dexter.listener;

/** Replacement of Dexter: one permission asked for (this replacement never asks for a rationale). */
public class PermissionRequest {
}
