package com.solvivik.morecast.network.model.community;

import java.io.Serializable;

/**
 * Answer model; the library reads none of its values.
 */
public class CommunityLeaderBoardResponse implements Serializable {
}
