/*
 * Holds the MAPS_RECEIVE permission name as a string constant inside a nested permission class.
 */
package org.belvovia.map;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="org.exampledev.runner.permission.MAPS_RECEIVE";
    }
}
