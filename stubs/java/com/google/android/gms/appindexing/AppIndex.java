/*
 * Stand-in for Google Play services' App Indexing entry point. No network: start keeps the action
 * on a connected client that was built with API, and end takes it off again.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

    public static final Object API = "AppIndex.API";

    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    public static final class AppIndexApi {

        public void start(GoogleApiClient client, Action action) {
            if (client.isConnected() && client.hasApi(API)) {
                client.getActions().add(action);
            }
        }

        public void end(GoogleApiClient client, Action action) {
            if (client.isConnected() && client.hasApi(API)) {
                client.getActions().remove(action);
            }
        }
    }
}
