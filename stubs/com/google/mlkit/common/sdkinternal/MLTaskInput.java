package com.google.mlkit.common.b;

/**
 * Stands in for the ML Kit common interface that input images implement (obfuscated
 * com.google.mlkit.common.b.h); it declares nothing that the app calls.
 */
public interface h_2 {
}
