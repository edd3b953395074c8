/*
 * Declares an empty class that has no fields or methods.
 */
package com.talnovo.makeaplan;

public class EmergencyDisplayFragment {
}
