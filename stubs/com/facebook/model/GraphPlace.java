// Stand-in for the Facebook SDK: a graph place (only a field's type in the app).
package com.facebook.model;

public interface GraphPlace extends GraphObject {
}
