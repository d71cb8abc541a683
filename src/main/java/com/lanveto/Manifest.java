package com.lanveto;

/**
 * Holds the app's own permission name under the com.lanveto prefix.
 */
public final class Manifest {
    public static final class permission {  

    	public static final String JPUSH_MESSAGE = "com.lanveto.permission.JPUSH_MESSAGE";
    
    }
}
