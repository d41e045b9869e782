/*
 * Empty class that declares no fields or methods.
 */
package com.renvovik.vendition.utils.andfix;

public class ProgressBean {
}
