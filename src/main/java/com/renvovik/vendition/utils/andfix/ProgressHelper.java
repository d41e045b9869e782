/*
 * Declares only a log tag and has no methods.
 */
package com.renvovik.vendition.utils.andfix;

public class ProgressHelper {

    private static final String TAG = ProgressHelper.class.getSimpleName();

}
