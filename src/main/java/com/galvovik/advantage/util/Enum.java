/*
 * Groups fixed option sets as nested enums of one final holder class, referenced as
 * Enum.SizeMeasures, Enum.States and so on.
 */
package com.galvovik.advantage.util;

/**
 * Inside this package the simple name Enum resolves to this class rather than java.lang.Enum, so
 * code here must fully qualify the latter.
 */
public final class Enum {

    public enum SizeMeasures {
        PX,
        DIP
    }

    public enum ConnectionType {
        UNKNOWN,
        ETHERNET,
        CELL,
        CELL_2G,
        CELL_3G,
        CELL_4G
    }

    public enum AdTypes {
        NONE,
        ONE_PART,
        TWO_PART
    }

    public enum ResizeCustomClosePosition {
        TOP_LEFT,
        TOP_RIGHT,
        TOP_CENTER,
        CENTER,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        BOTTOM_CENTER
    }

    public enum ForceOrientationProperties {
        PORTRAIT,
        LANDSCAPE,
        NONE
    }

    public enum PlacementTypes {
        INLINE,
        INTERSTITIAL
    }

    public enum States {
        LOADING,
        DEFAULT,
        EXPANDED,
        RESIZED,
        HIDDEN,
        ERROR,
        OFFLINE
    }

    public enum LoadingStatus {
        LOAD_WITHOUT_ERROR,
        LOAD_WITH_ERROR,
        LOAD_WITHOUT_CAMPAIGN
    }

    public enum ErrorCategory {
        CONTENT_LOAD_FAILED,
        DOWNLOAD_FAILED,
        LICENSE_NOT_AUTHENTICATED,
        INITIALIZATION_FAILED,
        WEBVIEW_RECEIVED_ERROR
    }
}
