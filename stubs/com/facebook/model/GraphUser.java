// Stand-in for the Facebook SDK: a graph user.
package com.facebook.model;

public interface GraphUser extends GraphObject {
    String getId();

    String getFirstName();
}
