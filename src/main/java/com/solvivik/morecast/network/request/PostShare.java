/*
 * Posts a share to /community/share with method code 1 as a multipart body. The body has an
 * optional PNG image and fixed text parts for share type, the three network flags, text and the
 * first location. Second-location and alert-id parts are added only when those values are present.
 * buildMultipartEntity runs once through getEntity, so getBodyContentType reports the same
 * boundary that splits the bytes from getBody. getHeaders removes the inherited Content-Type. The
 * reply is parsed as a ShareResponse.
 */
package com.solvivik.morecast.network.request;

import android.graphics.Bitmap;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.solvivik.morecast.network.response.ShareResponse;
import com.solvivik.morecast.network.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;

public class PostShare extends MorecastRequest<ShareResponse> {

    private HttpEntity entity;

    // params
    private String shareType;
    /**
     * These three flags are sent as the text "true" or "false" rather than as JSON booleans.
     */
    private boolean facebook;
    private boolean twitter;
    private boolean google;
    private String text;
    private String location;
    private String locationName;
    private String location2;
    private String location2Name;
    private String alertId;
    /**
     * Optional: when it is null, the request has no image part.
     */
    private Bitmap bitmap;

    public PostShare(String shareType, boolean facebook, boolean twitter, boolean google,
                     Bitmap bitmap,
                     String text, String location, String locationName,
                     String location2, String location2Name,
                     String alertId,
                     Response.Listener<ShareResponse> listener,
                     Response.ErrorListener errorListener) {
        super(1, "/community/share",
                ShareResponse.class, listener, errorListener);
        this.shareType = shareType;
        this.facebook = facebook;
        this.twitter = twitter;
        this.google = google;
        this.text = text;
        this.location = location;
        this.locationName = locationName;
        this.location2 = location2;
        this.location2Name = location2Name;
        this.alertId = alertId;
        this.bitmap = bitmap;
    }

    private HttpEntity buildMultipartEntity() {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.setCharset(Charset.forName("UTF-8"));

        // image part
        if (bitmap != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The bitmap is encoded as PNG in memory once per request, because the entity is
            // cached. PNG ignores the quality value 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] data = bos.toByteArray();
            builder.addPart("image", new ByteArrayBody(data, ContentType.create("image/png"), "share.png"));
        }

        // multi-parts
        builder.addTextBody("share_type", shareType, ContentType.APPLICATION_JSON);
        // Concatenating with "" turns each boolean into text: facebook=true and twitter=false give
        // the parts "true" and "false".
        builder.addTextBody("facebook", "" + facebook, ContentType.APPLICATION_JSON);
        builder.addTextBody("twitter", "" + twitter, ContentType.APPLICATION_JSON);
        builder.addTextBody("google", "" + google, ContentType.APPLICATION_JSON);
        builder.addTextBody("text", text, ContentType.APPLICATION_JSON);
        builder.addTextBody("location", location, ContentType.APPLICATION_JSON);
        builder.addTextBody("location_name", locationName, ContentType.APPLICATION_JSON);
        // The second location is sent only when location2 is non-empty. Its name is added with it
        // without being checked, and a null or empty location2 drops both parts.
        if (!(location2 == null || location2.equals(""))) {
            builder.addTextBody("location2", location2, ContentType.APPLICATION_JSON);
            builder.addTextBody("location2_name", location2Name, ContentType.APPLICATION_JSON);
        }
        // user_alert_id is added only for a non-empty alertId. Both null and "" leave it out.
        if (!(alertId == null || alertId.equals(""))) {
            builder.addTextBody("user_alert_id", alertId, ContentType.APPLICATION_JSON);
        }

        // The log lists every field, including location2 and alertId even when their parts were
        // skipped.
        NetworkUtils.log("PostShare.params",
                "shareType: " + shareType
                 + ", facebook: " + facebook
                 + ", twitter: " + twitter
                 + ", google: " + google
                 + ", text: " + text
                 + ", location: " + location
                 + ", locationName: " + locationName
                 + ", location2: " + location2
                 + ", location2Name: " + location2Name
                 + ", alertId: " + alertId);

        return builder.build();
    }


    /**
     * The first call builds and stores the entity, and later calls return the same one. This keeps
     * the boundary in the header equal to the one in the body.
     */
    private HttpEntity getEntity() {
        if (entity == null) {
            entity = buildMultipartEntity();
        }
        return entity;
    }

    @Override
    public String getBodyContentType() {
        return getEntity().getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // If writing throws IOException, the error is only logged and whatever bytes were written,
        // possibly none, are sent.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            getEntity().writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Drops the inherited Content-Type so the type of the body comes only from
        // getBodyContentType, with its multipart boundary.
        Map<String, String> headerMap = super.getHeaders();
        headerMap.remove("Content-Type");
        return headerMap;
    }
}
