package com.calvevo.archerybirds;

/**
 * Held by Playview; the game calls nothing on it.
 */
public class ImageRotation {
}
