package com.google.mlkit.common.sdkinternal;

/**
 * Stands in for ML Kit's MLTaskInput, the common interface that input images implement; it
 * declares nothing that the app calls.
 */
public interface MLTaskInput {
}
