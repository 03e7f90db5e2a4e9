/*
 * Holds the latest network results in memory for the whole process through a single shared
 * instance. That instance is created on the first get() call, when the JVM initializes the nested
 * holder class. Fields are plain references with no synchronization, and they start out null. Most
 * setters only assign the value. setLocationModelExtendedNowWeek also posts an update event on the
 * default EventBus, and setStormTrackerModel calls setRandomizedData on a non-null model before
 * storing it. Nothing is persisted, so every value is lost when the process ends.
 */
package com.solvivik.morecast.network.data;

import com.solvivik.morecast.network.event.EventLocationModelExtendedNowWeekUpdated;
import com.solvivik.morecast.network.model.Favorites;
import com.solvivik.morecast.network.model.TickerModel;
import com.solvivik.morecast.network.model.base.LocationModel;
import com.solvivik.morecast.network.model.base.LocationModelExtendedNowWeek;
import com.solvivik.morecast.network.model.base.LocationModelV2;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.response.ServerModel;
import com.solvivik.morecast.network.response.SignupModel;
import com.solvivik.morecast.network.response.TokenModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DataProvider {

    private SignupModel signupModel;
    private TokenModel tokenModel;

    private LocationModelExtendedNowWeek locationModelExtendedNowWeek;
    private LocationModel locationModel;

    private ServerModel serverModel;

    private UserProfileModel userProfile;
    private Favorites favorites;

    private List<LocationModel> locationModelData;

    private TickerModel stormTrackerModel;
    private TickerModel liveTickerModel;

    private LocationModelV2 globePinpointModel;

    /**
     * Private, so get() is the only way to reach an instance.
     */
    private DataProvider() {
    }

    public static DataProvider get() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The holder class is initialized only on the first get(), which creates exactly one
     * DataProvider.
     */
    private static class LazyHolder {
        private static final DataProvider INSTANCE = new DataProvider();
    }

    public LocationModelExtendedNowWeek getLocationModelExtendedNowWeek() {
        return locationModelExtendedNowWeek;
    }

    /**
     * The field is assigned before the post, so a subscriber that calls the getter when the event
     * arrives sees the new model. The event carries no data and is posted even when the value is
     * null.
     */
    public void setLocationModelExtendedNowWeek(LocationModelExtendedNowWeek locationModelExtendedNowWeek) {
        this.locationModelExtendedNowWeek = locationModelExtendedNowWeek;
        EventBus.getDefault().post(new EventLocationModelExtendedNowWeekUpdated());
    }

    public LocationModel getLocationModel() {
        return locationModel;
    }

    public void setLocationModel(LocationModel locationModel) {
        this.locationModel = locationModel;
    }

    public UserProfileModel getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfileModel userProfile) {
        this.userProfile = userProfile;
    }

    public Favorites getFavorites() {
        return favorites;
    }

    public void setFavorites(Favorites favorites) {
        this.favorites = favorites;
    }

    public TokenModel getTokenModel() {
        return tokenModel;
    }

    public void setTokenModel(TokenModel tokenModel) {
        this.tokenModel = tokenModel;
    }

    public SignupModel getSignupModel() {
        return signupModel;
    }

    public void setSignupModel(SignupModel signupModel) {
        this.signupModel = signupModel;
    }

    public ServerModel getServerModel() {
        return serverModel;
    }

    public void setServerModel(ServerModel serverModel) {
        this.serverModel = serverModel;
    }

    /**
     * Returns the stored list reference itself, so a caller that changes it changes the shared
     * copy.
     */
    public List<LocationModel> getLocationModelData() {
        return locationModelData;
    }

    public void setLocationModelData(List<LocationModel> locationModelData) {
        this.locationModelData = locationModelData;
    }

    public TickerModel getStormTrackerModel() {
        return stormTrackerModel;
    }

    /**
     * The null check lets a null model be stored to clear the value without calling
     * setRandomizedData. Randomizing before the assignment means readers only get the model after
     * that call has run.
     */
    public void setStormTrackerModel(TickerModel stormTrackerModel) {
        if(stormTrackerModel != null) {
            stormTrackerModel.setRandomizedData();
        }
        this.stormTrackerModel = stormTrackerModel;
    }

    public TickerModel getLiveTickerModel() {
        return liveTickerModel;
    }

    public void setLiveTickerModel(TickerModel liveTickerModel) {
        this.liveTickerModel = liveTickerModel;
    }

    public LocationModelV2 getGlobePinpointModel() {
        return globePinpointModel;
    }

    public void setGlobePinpointModel(LocationModelV2 globePinpointModel) {
        this.globePinpointModel = globePinpointModel;
    }
}
