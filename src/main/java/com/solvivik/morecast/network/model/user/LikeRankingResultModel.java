package com.solvivik.morecast.network.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Like ranking result model, holds information about list of users and thanks count of weather posts:
 *
 * "first": "1",
 * "last": 3,
 * "next": "2",
 * "total": 2,
 * "previous": "2",
 * "result": {
 *     "country": "...",
 *     "users": [
 *         {
 *             "user_name": "...",
 *             "thanks_count": "1",
 *             "rank": 1,
 *             "user_id": 1
 *         }
 *     ]
 * }
 */
public class LikeRankingResultModel {

    //----------------
    // CLASS FIELDS
    //----------------

    @Expose
    @SerializedName("next")
    private String next;

    @Expose
    @SerializedName("previous")
    private String previous;

    /**
     * The sample JSON shows this as a bare number, and Gson maps it straight to int.
     */
    @Expose
    @SerializedName("total")
    private int total;

    @Expose
    @SerializedName("first")
    private String first;

    /**
     * The sample JSON has "last" as a bare number. Gson's string mapping accepts it, so 3 is
     * stored as "3". The same holds for next, previous and first.
     */
    @Expose
    @SerializedName("last")
    private String last;

    /**
     * Stays null if the response has no "result" key, so getResult() can return null.
     */
    @Expose
    @SerializedName("result")
    private LikeRankingResultList result;

    //----------------
    // METHODS
    //----------------

    /**
     * Gets first page for ranking
     * @return
     */
    public String getFirst() {

        return this.first;

    }

    /**
     * Gets last page for ranking
     * @return
     */
    public String getLast() {

        return this.last;

    }

    /**
     * Gets next page to be called for paging
     * @return
     */
    public String getNext() {

        return this.next;

    }

    /**
     * Gets total pages
     *
     * @return
     */
    public int getTotal() {

        return this.total;

    }

    /**
     * Gets previous page for possible paging paging
     * @return
     */
    public String getPrevious() {

        return this.previous;

    }

    /**
     * Gets result list of users and thanks count
     *
     * @return
     */
    public LikeRankingResultList getResult() {

        return result;

    }

    @Override
    public String toString() {
        // total is printed inside quotes although it is an int.
        return "LikeRankingResultModel{" +
                "first='" + this.first + '\'' +
                ", last='" + this.last + '\'' +
                ", next='" + this.next + '\'' +
                ", total='" + this.total + '\'' +
                ", previous='" + this.previous + '\'' +
                ", result=" + this.result +
                '}';
    }

    /**
     * Ranking result for a country, holding its list of ranked users
     */
    public static class LikeRankingResultList {

        @Expose
        @SerializedName("country")
        private String country;

        /**
         * The initializer runs through the implicit no-arg constructor. A missing "users" key
         * leaves an empty list, but an explicit JSON null sets the field to null.
         */
        @Expose
        @SerializedName("users")
        private ArrayList<LikeRankingUserModel> users = new ArrayList<>();

        /**
         * Gets country field
         * @return
         */
        public String getCountry() {

            return this.country;

        }

        /**
         * Get list of users
         *
         * @return
         */
        public List<LikeRankingUserModel> getUsers() {

            // Returns the live list, not a copy, so changes made by callers show up in this
            // result.
            return this.users;

        }

        /**
         * Adds users to result list
         */
        public void addUser(LikeRankingUserModel likeRankingUserModel) {

            // Appends as given, with no check for duplicates or null.
            this.users.add(likeRankingUserModel);

        }

        @Override
        public String toString() {
            return "LikeRankingResultList{" +
                    "country='" + this.country + '\'' +
                    ", users=" + this.users +
                    '}';
        }


        /**
         * Single ranking user model
         */
        public static class LikeRankingUserModel {

            /**
             * The sample JSON has user_id as a number and thanks_count as a quoted number. Gson
             * converts each into the declared type, so 1 becomes "1" and "1" becomes 1.
             */
            @Expose
            @SerializedName("user_id")
            private String user_id;

            @Expose
            @SerializedName("user_name")
            private String user_name;

            @Expose
            @SerializedName("thanks_count")
            private int thanks_count;

            @Expose
            @SerializedName("rank")
            private int rank;

            /**
             * With no no-arg constructor, Gson builds instances without calling this one. Keys
             * missing from the JSON then stay null or 0 instead of taking these arguments.
             */
            public LikeRankingUserModel(String user_id, String user_name, int thanks_count, int rank) {

                this.user_id = user_id;
                this.user_name = user_name;
                this.thanks_count = thanks_count;
                this.rank = rank;

            }

            /**
             * Gets user id
             * @return
             */
            public String getUser_id() {

                return this.user_id;

            }

            /**
             * Gets user name
             * @return
             */
            public String getUser_name() {

                return this.user_name;

            }

            /**
             * Gets thanks count
             *
             * @return
             */
            public int getThanksCount() {

                return this.thanks_count;

            }

            /**
             * Position in the ranking as sent by the server, and not recomputed from thanks_count.
             */
            public int getRank() {

                return this.rank;

            }

            @Override
            public String toString() {
                return "LikeRankingUserModel{" +
                        "user_id='" + this.user_id + '\'' +
                        ", user_name='" + this.user_name + '\'' +
                        ", rank='" + this.rank + '\'' +
                        ", thanks_count='" + this.thanks_count + '\'' +
                        '}';
            }
        }
    }
}
