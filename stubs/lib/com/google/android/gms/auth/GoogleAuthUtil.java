// Stand-in for Google sign-in's GoogleAuthUtil (Play services, not served here), with the members that
// google-api-client-android's GoogleAccountCredential calls: a token for an account that Android's account
// manager holds; the stand-in server (stubs/server) takes it as that account's key to its calendars.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public final class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {}

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        for (Account account : AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE)) {
            if (account.name.equals(accountName)) return "token-" + accountName;
        }
        throw new GoogleAuthException("No Google account " + accountName + " on this device");
    }

    public static void invalidateToken(Context context, String token) {
        // Tokens of the stand-in never expire.
    }
}
