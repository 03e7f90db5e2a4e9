/*
 * Uploads a profile picture and a cover picture as one multipart PATCH. getBodyContentType,
 * getBody and getHeaders all work from one lazily built entity. The base JSON Content-Type is
 * dropped, so the multipart type with its boundary is the one sent.
 */
package com.solvivik.morecast.network.request;

import android.graphics.Bitmap;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.solvivik.morecast.network.model.base.MorecastResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;

/**
 * Saves the profile and cover picture as a multipart PATCH (Volley method 7); a null bitmap leaves
 * its part out.
 */
public class PatchUserPictures extends MorecastRequest<MorecastResponse> {

    /**
     * Stays null until the first getEntity call fills it.
     */
    private HttpEntity entity;
    private Bitmap profilePic;
    private Bitmap coverPic;

    public PatchUserPictures(Bitmap profilePic, Bitmap coverPic,
                             Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(7, "/community/profile/pictures", MorecastResponse.class, listener, errorListener);
        // The first attempt has a 60 s timeout, and one retry follows. The multiplier of 1 makes
        // the retry's timeout 60000 + 60000 × 1 = 120000 ms, and the third argument is ignored.
        setRetryPolicy(new RetryPolicy(60000, 1, 1, 1f));
        this.profilePic = profilePic;
        this.coverPic = coverPic;
    }

    private void addImagePart(MultipartEntityBuilder builder, String name, Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality of 100 has no effect, and the whole image is held in
            // memory as bytes.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            // The part's file name is the field name plus ".png", e.g. "cover_picture.png".
            builder.addPart(name, new ByteArrayBody(bos.toByteArray(), ContentType.create("image/png"), name + ".png"));
        }
    }

    /**
     * Built once, so the boundary in getBodyContentType matches the body.
     */
    private HttpEntity getEntity() {
        if (entity == null) {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            builder.setCharset(Charset.forName("UTF-8"));
            addImagePart(builder, "profile_picture", profilePic);
            addImagePart(builder, "cover_picture", coverPic);
            entity = builder.build();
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
            // The error is only logged, and getBody then returns whatever bytes were written
            // before the failure.
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headerMap = super.getHeaders();
        // This relies on the base returning a fresh map; without the removal, the header map would
        // still carry the JSON type next to the multipart body.
        headerMap.remove("Content-Type");
        return headerMap;
    }
}
