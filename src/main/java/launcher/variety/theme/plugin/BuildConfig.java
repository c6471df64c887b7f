package launcher.variety.theme.plugin;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "launcher.variety.theme.plugin.sp4_ts7";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "land";
    public static final int VERSION_CODE = 41;
    public static final String VERSION_NAME = "41_230223143610.land";
}
