/*
 * Wraps saved LocationModel entries in its own ArrayList copy and deletes them by location id.
 */
package com.solvivik.morecast.network.model;

import com.solvivik.morecast.network.model.base.LocationModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Favorites implements Serializable, Cloneable {
    private ArrayList<LocationModel> favorites;

    public Favorites(List<LocationModel> list) {
        setFavorites(new ArrayList<LocationModel>(list));
    }

    public ArrayList<LocationModel> getFavorites() {
        return favorites;
    }

    public void setFavorites(ArrayList<LocationModel> favorites) {
        this.favorites = favorites;
    }

    /**
     * Decrements i after each removal so the element shifted into that slot is checked too. With
     * ids [5, 5, 7] and favorite_id 5, both 5s are removed and [7] remains.
     */
    public void deleteLocation(int favorite_id) {
        for (int i = 0; i < this.favorites.size(); i++) {
            if (favorite_id == this.favorites.get(i).getLocationId()) {
                this.favorites.remove(i--);
            }
        }
    }

    /**
     * super.clone copies only the reference, so the clone and the original share one favorites
     * list.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
