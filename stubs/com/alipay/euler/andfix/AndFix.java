package com.alipay.euler.andfix;

/**
 * Stand-in for the AndFix native hot-patching library, which no registry here serves and which
 * cannot run here; the app only takes this class's name for a log tag.
 */
public class AndFix {
}
