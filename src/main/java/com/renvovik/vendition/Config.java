/*
 * Extends the shared library Config without adding any members of its own.
 */
package com.renvovik.vendition;

public class Config extends com.renvovik.commonlib.Config {
}
