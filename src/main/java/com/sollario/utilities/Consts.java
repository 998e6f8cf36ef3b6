package com.sollario.utilities;

/**
 * Values shared by the SDK's modules.
 */
public class Consts {
    /** Debug logging and error toasts, on in debug builds. */
    public static boolean isDebug = BuildConfig.DEBUG;
}
