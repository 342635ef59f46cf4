// Stand-in for the Facebook SDK's graph objects: a map of fields, cast to a typed view whose
// getters read the matching field (getFirstName reads "first_name").
package com.facebook.model;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * Proxy over a field map: cast re-wraps the same map, getters read the snake-cased field, and
 * other methods except toString return null.
 */
public interface GraphObject {
    <T extends GraphObject> T cast(Class<T> type);

    final class Factory {
        public static GraphObject create(final Map<String, Object> fields) {
            return view(GraphObject.class, fields);
        }

        static <T extends GraphObject> T view(final Class<T> type, final Map<String, Object> fields) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    String name = method.getName();
                    if (name.equals("cast")) {
                        return view((Class<? extends GraphObject>) args[0], fields);
                    }
                    if (name.startsWith("get")) {
                        return fields.get(name.substring(3).replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase());
                    }
                    return name.equals("toString") ? fields.toString() : null;
                }
            }));
        }
    }
}
