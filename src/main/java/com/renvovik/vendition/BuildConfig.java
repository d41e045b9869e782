package com.renvovik.vendition;

public final class BuildConfig {
}
