/*
 * Stand-in for Google Play services' API client, which the Play services app serves on a phone.
 * No network: it only records which APIs it was built with, whether it is connected, and the
 * actions that the App Indexing stand-in has started and not yet ended.
 */
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    private final List<Object> mApis;
    private final List<Object> mActions = new ArrayList<>();
    private boolean mConnected;

    private GoogleApiClient(List<Object> apis) {
        mApis = apis;
    }

    public void connect() {
        mConnected = true;
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public boolean hasApi(Object api) {
        return mApis.contains(api);
    }

    /** The actions that are started and not yet ended. */
    public List<Object> getActions() {
        return mActions;
    }

    public static final class Builder {

        private final List<Object> mApis = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            mApis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mApis);
        }
    }
}
