package com.dalrator.sdk.engine;

/**
 * Looks resource ids up by name in the R class: "R.layout.main" is the field main of
 * R$layout. The R class defaults to the app's own and can be changed with setRClass.
 */
public final class ResourceIds {

    private static String rClass = "com.dalrator.apps.xiaoxiongyang.R";

    private ResourceIds() {
    }

    public static void setRClass(String name) {
        rClass = name;
    }

    /**
     * Returns the id for "R.type.name". An empty name is no resource, 0; an unknown type or name
     * throws IllegalArgumentException.
     */
    public static int getId(String name) {
        if (name.length() == 0)
            return 0;
        String[] parts = name.split("\\.");
        if (parts.length != 3 || !parts[0].equals("R"))
            throw new IllegalArgumentException("not a resource name: " + name);
        try {
            return Class.forName(rClass + "$" + parts[1]).getField(parts[2]).getInt(null);
        } catch (Exception e) {
            throw new IllegalArgumentException("no resource " + name + " in " + rClass, e);
        }
    }
}
