package com.galvovik.advantage.models;

/**
 * Result of an ad HTML download: the request url, the page source, an error text and whether the
 * ad server had no campaign.
 */
public class HtmlObject {
    private String url;
    private String source;
    private String error;
    private boolean noCampaign = false;

    public HtmlObject() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public boolean getNoCampaign() {
        return noCampaign;
    }

    public void setNoCampaign(boolean noCampaign) {
        this.noCampaign = noCampaign;
    }
}
