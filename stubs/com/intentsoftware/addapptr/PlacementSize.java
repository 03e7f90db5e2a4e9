// Stand-in for AATKit's placement sizes (see AATKit.java in this folder).
package com.intentsoftware.addapptr;

public enum PlacementSize {
    Banner320x53, Banner300x250, Fullscreen
}
