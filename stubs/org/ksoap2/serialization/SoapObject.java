// Stands in for ksoap2-android's org.ksoap2.serialization.SoapObject (not served by any
// registry). Written from the project's callers: a named XML element in a namespace with an
// ordered list of named properties. As a request it is the method element (properties are the
// arguments); as an answer it is the <Method>Response element, whose properties are its child
// elements (leaf texts as SoapPrimitive, nested elements as SoapObject, xsi:nil as null).
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {

    private final String namespace;
    private final String name;
    private final ArrayList<String> propertyNames = new ArrayList<>();
    private final ArrayList<Object> propertyValues = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    /** Appends a property; the same name may be added more than once. */
    public SoapObject addProperty(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
        return this;
    }

    public int getPropertyCount() {
        return propertyNames.size();
    }

    public String getPropertyName(int index) {
        return propertyNames.get(index);
    }

    public Object getProperty(int index) {
        return propertyValues.get(index);
    }

    public boolean hasProperty(String name) {
        return propertyNames.indexOf(name) >= 0;
    }

    /** The first property of that name. Throws RuntimeException when there is none. */
    public Object getProperty(String name) {
        int index = propertyNames.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return propertyValues.get(index);
    }

    /** Text of the named property; null for an xsi:nil value. Throws when there is none. */
    public String getPropertyAsString(String name) {
        Object value = getProperty(name);
        return value == null ? null : value.toString();
    }

    public String getPropertyAsString(int index) {
        Object value = getProperty(index);
        return value == null ? null : value.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append("{");
        for (int i = 0; i < propertyNames.size(); i++) {
            sb.append(propertyNames.get(i)).append("=").append(propertyValues.get(i)).append("; ");
        }
        return sb.append("}").toString();
    }
}
