// Stand-in for the Facebook SDK's session (sign-in service, not reachable here). Sign-in is
// refused: openForRead reports a FacebookAuthorizationException and the session stays closed.
// Only a test's own call to openForTest makes an opened active session with a user; a request
// for publish permission is refused, to the open request's callback and to those added.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Session {
    private static Session activeSession;
    private SessionState state = SessionState.CREATED;
    private final List<String> permissions = new ArrayList<String>();
    private StatusCallback callback;
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    String userName;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /** Test hook: an opened active session for the named user with the given permissions. */
    public static Session openForTest(String userName, String... permissions) {
        Session session = new Session();
        session.userName = userName;
        session.permissions.addAll(Arrays.asList(permissions));
        session.state = SessionState.OPENED;
        activeSession = session;
        return session;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public SessionState getState() {
        return state;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void openForRead(OpenRequest request) {
        callback = request.callback;
        state = SessionState.CLOSED_LOGIN_FAILED;
        if (callback != null) {
            callback.call(this, state, new FacebookAuthorizationException("Facebook sign-in is not available"));
        }
    }

    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        FacebookAuthorizationException refused = new FacebookAuthorizationException("publish permission refused");
        if (callback != null) {
            callback.call(this, state, refused);
        }
        for (StatusCallback registered : new ArrayList<StatusCallback>(callbacks)) {
            registered.call(this, state, refused);
        }
    }

    public void addCallback(StatusCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Always false in this stub, which handles no result, unlike the SDK, whose session handles
     * its own sign-in result.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /**
         * The application id is ignored here.
         */
        public Builder setApplicationId(String applicationId) {
            return this;
        }

        public Session build() {
            return new Session();
        }
    }

    public static class OpenRequest {
        StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public static class NewPermissionsRequest {
        public NewPermissionsRequest(Activity activity, String... permissions) {
        }
    }
}
