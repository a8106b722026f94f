/*
 * Holds shared server addresses as public static strings that any class can read or reassign.
 */
package com.lanradex.mt.myfarm.activitys;

public class Utility {
    public static String SERVER_URL="http://livestock-log.example/";
    public static String API="http://livestock-log.example/api.php";
    public static String Flock_edit_URL="http://livestock-log.example/edit_Flock_all.php";

}
