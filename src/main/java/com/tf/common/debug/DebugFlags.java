/*
 * Prints a message to standard output only while the public DEBUG switch is on; any code may flip
 * the switch, and it starts off.
 */
package com.tf.common.debug;

/**
 * Switches for debugging output.
 */
public class DebugFlags {
    /** Whether debugging output is printed; off by default. */
    public static boolean DEBUG = false;

    /**
     * Prints the message when debugging is on.
     */
    public static void log(String message) {
        if (DEBUG) {
            System.out.println(message);
        }
    }
}
