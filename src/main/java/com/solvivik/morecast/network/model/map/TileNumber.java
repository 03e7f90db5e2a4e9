/*
 * A mutable pair of public int coordinates, x and y, with no behavior.
 */
package com.solvivik.morecast.network.model.map;

public class TileNumber {
    public int x;
    public int y;
}
