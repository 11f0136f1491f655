/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.quavavo.russianroulette;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.quavavo.russianroulette.permission.C2D_MESSAGE";
    }
}
