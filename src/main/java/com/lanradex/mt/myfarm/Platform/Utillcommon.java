package com.lanradex.mt.myfarm.Platform;

/**
 * Community server address used by the post adapters for likes and comments.
 */
public class Utillcommon {
    public static String API="http://community-host.example/admin_panel/api.php";
}
