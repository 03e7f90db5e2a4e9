/*
 * Holds one block of forecast data read from JSON: a start time string, rows of numbers for
 * values, detail values and advanced values, and a list of header strings. ValuesDeserilizer
 * builds the object key by key, so a key the JSON lacks leaves its field at the default, which is
 * an empty list, or null for starttime. When the values array holds entries that cannot be read as
 * numbers, its rows are stored as strings in sunValues and values stays empty.
 */
package com.solvivik.morecast.network.model.base;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class InfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("starttime")
    @Expose
    private String starttime;

    /**
     * Rows of numbers, one inner list per row. Stays an empty list when the JSON values array is
     * missing, null or empty, or when its entries are not numeric; in that last case the rows go
     * to sunValues.
     */
    @SerializedName("values")
    @Expose
    private List<List<Double>> values = new ArrayList<List<Double>>();

    private List<List<String>> sunValues = new ArrayList<List<String>>();

    @SerializedName("detail_values")
    @Expose
    private List<List<Double>> detailValues = new ArrayList<List<Double>>();

    @SerializedName("header_values")
    @Expose
    private List<String> headerValues = new ArrayList<String>();

    @SerializedName("advanced_values")
    @Expose
    private List<List<Double>> advancedValues = new ArrayList<List<Double>>();

    public List<List<Double>> getValues() {
        return values;
    }

    public void setValues(List<List<Double>> values) {
        this.values = values;
    }

    /**
     * Same as setValues but returns this, so calls can be chained, for example new
     * InfoModel().withValues(rows).withStarttime(t).
     */
    public InfoModel withValues(List<List<Double>> values) {
        this.values = values;
        return this;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    /**
     * Chainable form of setStarttime, returning this like withValues.
     */
    public InfoModel withStarttime(String starttime) {
        this.starttime = starttime;
        return this;
    }

    public List<List<Double>> getDetailValues() {
        return detailValues;
    }

    public void setDetailValues(List<List<Double>> detailValues) {
        this.detailValues = detailValues;
    }

    public List<String> getHeaderValues() {
        return headerValues;
    }

    public void setHeaderValues(List<String> headerValues) {
        this.headerValues = headerValues;
    }

    public List<List<Double>> getAdvancedValues() {
        return advancedValues;
    }

    public void setAdvancedValues(List<List<Double>> advancedValues) {
        this.advancedValues = advancedValues;
    }

    public List<List<String>> getSunValues() {
        return sunValues;
    }

    public void setSunValues(List<List<String>> sunValues) {
        this.sunValues = sunValues;
    }


    // Custom Deserilizer
    public static class ValuesDeserilizer implements JsonDeserializer<InfoModel> {

        /**
         * Reads each known key only when the JSON object has it, parsing with a plain Gson that
         * has no custom adapters. Gson uses this deserializer only where it is registered for
         * InfoModel.
         */
        @Override
        public InfoModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                        throws JsonParseException {
            InfoModel infoModel = new InfoModel();
            JsonObject jsonObject = json.getAsJsonObject();
            Gson gson = new Gson();
            if (jsonObject.has("advanced_values")) {
                List<List<Double>> advencedValues = gson.fromJson(jsonObject.getAsJsonArray("advanced_values"),
                                new TypeToken<ArrayList<List<Double>>>() {
                                }.getType());
                infoModel.setAdvancedValues(advencedValues);
            }

            if (jsonObject.has("detail_values")) {
                List<List<Double>> detailValues = gson.fromJson(jsonObject.getAsJsonArray("detail_values"),
                                new TypeToken<ArrayList<List<Double>>>() {
                                }.getType());
                infoModel.setDetailValues(detailValues);
            }

            if (jsonObject.has("starttime")) {
                String startTime = gson.fromJson(jsonObject.get("starttime"), String.class);
                infoModel.setStarttime(startTime);
            }

            if (jsonObject.has("header_values")) {
                List<String> headerValues = gson.fromJson(jsonObject.getAsJsonArray("header_values"), new TypeToken<List<String>>() {
                }.getType());
                infoModel.setHeaderValues(headerValues);
            }

            // Only a non-null, non-empty array is parsed. For a missing, null or empty array,
            // values and sunValues both keep their empty defaults.
            if (jsonObject.has("values")) {
                JsonElement elem = jsonObject.get("values");
                if (elem != null && !elem.isJsonNull()) {
                    JsonArray array = elem.getAsJsonArray();
                    if (array != null && array.size() != 0) {
                        try {
                            // First tries to read the rows as doubles; [[1.0, 2.5]] ends up in
                            // values. If any entry is a string that cannot be turned into a
                            // Double, Gson throws NumberFormatException and the catch reads the
                            // same array again as strings.
                            List<List<Double>> values = new Gson().fromJson(array, new TypeToken<ArrayList<List<Double>>>() {
                            }.getType());
                            infoModel.setValues(values);
                        } catch (NumberFormatException e) {
                            List<List<String>> values = new Gson().fromJson(array, new TypeToken<ArrayList<List<String>>>() {
                            }.getType());
                            // In this branch values is not set and keeps its empty default, so
                            // callers must check sunValues for the string rows.
                            infoModel.setSunValues(values);
                        }
                    }
                }
            }

            return infoModel;
        }

    }

}
