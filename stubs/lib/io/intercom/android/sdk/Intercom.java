// Stand-in for the Intercom Android SDK's Intercom client: the remote chat service is not
// available, so this only keeps the state the app hands it (keys, launcher visibility, user, whether
// the conversations list was asked for) and contacts nobody.
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

public class Intercom {

    public enum Visibility { VISIBLE, GONE }

    private static Intercom client;

    private Application application;
    private String apiKey;
    private String appId;
    private Visibility launcherVisibility = Visibility.GONE;
    private String userHash;
    private String userId;
    private boolean conversationsListShown;

    public static void initialize(Application application, String apiKey, String appId) {
        Intercom intercom = client();
        intercom.application = application;
        intercom.apiKey = apiKey;
        intercom.appId = appId;
    }

    public static synchronized Intercom client() {
        if (client == null) {
            client = new Intercom();
        }
        return client;
    }

    public void setLauncherVisibility(Visibility visibility) {
        launcherVisibility = visibility;
    }

    public void displayConversationsList() {
        // No remote conversations to show; only note that the list was asked for.
        conversationsListShown = true;
    }

    public void handlePushMessage() {
        // No push messages arrive without the remote service.
    }

    public void logout() {
        userHash = null;
        userId = null;
    }

    public void setUserHash(String hash) {
        userHash = hash;
    }

    public void registerIdentifiedUser(Registration registration) {
        userId = registration.getUserId();
    }
}
