/*
 * Loads the community home screen as a list of tiles of different types. The constructor builds
 * the query from the requested tile ids plus either a coordinate or a country.
 * parseNetworkResponse reads the body as a JSON array, looks up the model class registered for
 * each element's tile_id, and deserializes the element with Gson into that class. Elements whose
 * tile_id has no registered class are logged and dropped, so the returned array can be shorter
 * than the body.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.solvivik.morecast.network.model.community.CommunityTile;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.utils.NetworkConst;
import com.solvivik.morecast.network.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCommunityHomeScreenData extends MorecastRequest<CommunityTile[]> {




    public GetCommunityHomeScreenData(ArrayList<String> tileIds, MapCoordinateModel coordinate, String country, Response.Listener<CommunityTile[]> responseListener, Response.ErrorListener responseErrorListener) {
        // A non-null coordinate wins and the country is left out; with a null coordinate the
        // country is sent, so tiles a,b and country AT give
        // /community/homescreen?tiles=a,b&country=AT.
        super(Method.GET, String.format("/community/homescreen?%s",  "tiles=" + buildTileParams(tileIds) +
                (coordinate != null ? "&coordinate=" + NetworkUtils.getCoordinateStringForUrlWithComma(coordinate.getLat(), coordinate.getLon()) :
                        "&country=" + country)), CommunityTile[].class, responseListener, responseErrorListener);
        setShouldCache(false);
    }

    @Override
    protected Response<CommunityTile[]> parseNetworkResponse(NetworkResponse response) {
        String content = null;
        try {
            content = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            content = new String(response.data);
        }

        Gson gson = new Gson();
        ArrayList<CommunityTile> tiles = new ArrayList<>();
        // Any exception while reading the array ends the loop, and the tiles parsed up to that
        // point are still returned.
        try {

            JSONArray array = new JSONArray(content);
            if(array.length() > 0) {
                for(int i = 0; i < array.length(); i++) {
                    JSONObject tileContent = array.getJSONObject(i);
                    if(tileContent != null) {
                        NetworkUtils.log("tileID: " + tileContent.optString("tile_id"));
                        NetworkUtils.log("content: " + tileContent.toString());
                        // The cast to CommunityTile below holds only if the class registered for
                        // this tile_id is a CommunityTile type.
                        Class clazz = NetworkConst.communityTileClassForTileId.get(tileContent.optString("tile_id"));
                        if(clazz != null) {
                            tiles.add((CommunityTile) gson.fromJson(tileContent.toString(), clazz));
                            NetworkUtils.log("TILE: " +  gson.fromJson(tileContent.toString(), NetworkConst.communityTileClassForTileId.get(tileContent.optString("tile_id"))).toString());
                        } else {
                            NetworkUtils.log("TILE: api returned a tile we cannot find a class to parse.");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty array, or a body that is not a JSON array, is returned as a success holding an
        // empty array, not as an error.
        return Response.success(tiles.toArray(new CommunityTile[tiles.size()]), null);
    }

    /**
     * Joins the ids with commas and no trailing comma, so [a, b, c] gives a,b,c; an empty list
     * gives an empty string, and a null list throws on size().
     */
    public static String buildTileParams(ArrayList<String> tileIds) {
        String output = "";
        for(int i = 0; i < tileIds.size(); i++) {
            output += tileIds.get(i);
            if(i < tileIds.size() - 1) {
                output += ",";
            }

        }

        return output;
    }
}
