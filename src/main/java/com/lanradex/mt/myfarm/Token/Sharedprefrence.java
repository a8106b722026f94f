/*
 * Keeps one process-wide instance holding the application context, and through it writes and reads
 * a single string under the key "token" in the private preferences file "pref". getmInstance must
 * run before storeToken or gettoken, since both use the static context it sets.
 */
package com.lanradex.mt.myfarm.Token;

import android.content.Context;
import android.content.SharedPreferences;

public class Sharedprefrence
{
    private static String SHARED_PREF_NAME = "pref";
    private static String KEY_ACCESS_TOKEN="token";
    private static Context mCtx;
    private static Sharedprefrence mInstance;

    private Sharedprefrence(Context mCtx)
    {
        Sharedprefrence.mCtx = mCtx.getApplicationContext();
    }
    /**
     * The first caller's application context is kept for the life of the process, and later calls ignore their
     * argument.
     */
    public static synchronized Sharedprefrence getmInstance(Context context)
    {
        if(mInstance==null)
        {
            mInstance = new Sharedprefrence(context);
        }
        return mInstance;
    }
    public boolean storeToken(String token)
    {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_ACCESS_TOKEN,token);
        // apply() writes in the background, so true is returned whether or not the disk write
        // later succeeds.
        editor.apply();
        return true;
    }
    public  String gettoken()
    {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        // Returns null when no token has been stored yet.
        return sharedPreferences.getString(KEY_ACCESS_TOKEN,null);


    }
}
