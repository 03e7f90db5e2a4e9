package com.solvivik.morecast.network.utils;

import java.util.HashMap;
import java.util.Map;

public class NetworkConst {

    /**
     * tile_id of a community home screen tile to the CommunityTile subclass Gson reads it into.
     * Tiles whose id is not listed are skipped by GetCommunityHomeScreenData; no tile class is
     * registered yet.
     */
    public static Map<String, Class> communityTileClassForTileId = new HashMap<String, Class>();
}
