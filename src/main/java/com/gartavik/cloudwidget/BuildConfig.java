package com.gartavik.cloudwidget;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
