/*
 * Posts a community alert with method code 1 to /community/alerts as a multipart body instead of
 * JSON. The body has five text parts plus a PNG image part when a bitmap is given.
 * buildMultipartEntity runs once and its result is cached through getEntity. This means
 * getBodyContentType and getBody always describe the same entity with the same boundary.
 * getHeaders drops any inherited Content-Type so that the multipart type applies. The reply is
 * parsed as an IdResponse.
 */
package com.solvivik.morecast.network.request;

import android.graphics.Bitmap;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.solvivik.morecast.network.response.IdResponse;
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

public class PostAlert extends MorecastRequest<IdResponse> {

    /**
     * Built on first use and then reused. Its content type holds the multipart boundary that the
     * bytes from getBody are split on.
     */
    private HttpEntity entity;
    private String text;
    private String userName;
    private String category;
    private String address;
    private String coordinate;
    private Bitmap bitmap;

    public PostAlert(String text, String userName, String category, String address, String coordinate, Bitmap bitmap,
                     Response.Listener<IdResponse> listener, Response.ErrorListener errorListener) {
        super(1, "/community/alerts", IdResponse.class, listener, errorListener);
        setRetryPolicy(new RetryPolicy(60000, 1, 1, 1f));

        this.text = text;
        this.userName = userName;
        this.category = category;
        this.address = address;
        this.coordinate = coordinate;
        this.bitmap = bitmap;
    }

    private HttpEntity buildMultipartEntity() {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.setCharset(Charset.forName("UTF-8"));

    // image part
        if (bitmap != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect. The whole image is encoded
            // in memory and the part is always named share.png.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] data = bos.toByteArray();
            builder.addPart("image", new ByteArrayBody(data, ContentType.create("image/png"), "share.png"));
        }

    // multi-parts (strings)
        builder.addTextBody("text", text, ContentType.APPLICATION_JSON);
        builder.addTextBody("user_name", userName, ContentType.APPLICATION_JSON);
        builder.addTextBody("category", category, ContentType.APPLICATION_JSON);
        builder.addTextBody("address", address, ContentType.APPLICATION_JSON);
        builder.addTextBody("coordinate", coordinate, ContentType.APPLICATION_JSON);

        NetworkUtils.log("PostAlert.params",
                "text: " + text
                        + ", user_name: " + userName
                        + ", category: " + category
                        + ", address: " + address
                        + ", coordinate: " + coordinate);
        return builder.build();
    }

    /**
     * Later calls return the cached entity, so the bitmap is compressed only once, even though
     * both getBodyContentType and getBody need the entity.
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
        // Removes the inherited Content-Type entry so the type of the body comes from
        // getBodyContentType, together with its boundary.
        Map<String, String> headerMap = super.getHeaders();
        headerMap.remove("Content-Type");
        return headerMap;
    }
}
