/*
 * Stand-in for the YouTube Android Player API's thumbnail loader, which no package registry
 * serves. The app names the type only. See README.md, "Stand-ins".
 */
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {
}
