/*
 * Stand-in for Google Play services' App Indexing Action. Two actions built alike are equal, so
 * the action that ends is matched with the one that started.
 */
package com.google.android.gms.appindexing;

public final class Action {

    public static final String TYPE_VIEW = "ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "CompletedActionStatus";

    private final String mDescription;

    private Action(String description) {
        mDescription = description;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Action && ((Action) other).mDescription.equals(mDescription);
    }

    @Override
    public int hashCode() {
        return mDescription.hashCode();
    }

    @Override
    public String toString() {
        return mDescription;
    }

    public static final class Builder {

        private final String mType;
        private Thing mObject;
        private String mStatus;

        public Builder(String type) {
            mType = type;
        }

        public Builder setObject(Thing object) {
            mObject = object;
            return this;
        }

        public Builder setActionStatus(String status) {
            mStatus = status;
            return this;
        }

        public Action build() {
            return new Action(mType + " " + mObject + " " + mStatus);
        }
    }
}
