/*
 * Holds the app's map-receive permission name as a compile-time constant.
 */
package com.o2;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.o2.permission.MAPS_RECEIVE";
    }
}
