package com.solvivik.morecast.network.model.community;

import java.io.Serializable;

/**
 * Base of the community home screen tiles; NetworkConst maps each tile_id to its subclass.
 */
public class CommunityTile implements Serializable {
}
