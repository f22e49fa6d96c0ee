package org.belvovia.map;

public final class BuildConfig {
    public static final String APPLICATION_ID = "org.example.map";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "prodConfig";
    public static final int VERSION_CODE = 9;
    public static final String VERSION_NAME = "1.8";
}
