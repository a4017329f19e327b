package com.zalrator.game.sdkrequest;

/**
 * Shared request settings. The non-final fields can be changed at runtime.
 */
public class QuickConstants {


    /** Address of the SDK server, set by the game before DkwGameSdk.init; requests go to it plus a path. */
    public static String serverUrl = "";
    public static String productCode = "YOUR_PRODUCT_CODE";
    public static String productKey = "YOUR_PRODUCT_KEY";
    public static final String sdk_version = "2.3.6";
    public static final String sdk_platform = "1";

}
