package com.talnovo.makeaplan;

/**
 * Only declared as a field type by the contact lists; it holds nothing.
 */
public class SlidingPanel {
}
