// Stand-in for the Facebook SDK's graph requests. No server is reached: "me" answers the open
// session's user, a POST to "me/feed" answers a new post id and keeps its params in
// postedParams for a test to read; anything else, or a closed session, answers an error.
// Answers arrive posted on the main looper, as a network answer would arrive later.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {
    public static final List<Bundle> postedParams = new ArrayList<Bundle>();
    private final Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod method;
    private final Callback callback;

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.method = method;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request(session, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(Response response) {
                GraphObject me = response.getGraphObject();
                callback.onCompleted(me == null ? null : me.cast(GraphUser.class), response);
            }
        });
    }

    public static void executeBatchAsync(final Request... requests) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Request request : requests) {
                    Response response = request.answer();
                    if (request.callback != null) {
                        request.callback.onCompleted(response);
                    }
                }
            }
        });
    }

    Response answer() {
        if (session == null || !session.isOpened()) {
            return new Response(null, new FacebookRequestError("session is not open"));
        }
        Map<String, Object> fields = new HashMap<String, Object>();
        if (method == HttpMethod.GET && graphPath.equals("me")) {
            fields.put("id", "1");
            fields.put("first_name", session.userName);
        } else if (method == HttpMethod.POST && graphPath.equals("me/feed")
                && session.getPermissions().contains("publish_actions")) {
            postedParams.add(parameters);
            // Post ids count up with the static postedParams, which nothing in this stub clears:
            // 1_1, then 1_2, and so on across tests.
            fields.put("id", "1_" + postedParams.size());
        } else {
            return new Response(null, new FacebookRequestError("unsupported request " + method + " " + graphPath));
        }
        return new Response(GraphObject.Factory.create(fields), null);
    }
}
