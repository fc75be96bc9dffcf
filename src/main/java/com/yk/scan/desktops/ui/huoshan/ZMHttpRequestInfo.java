package com.yk.scan.desktops.ui.huoshan;

import java.util.Map;

public class ZMHttpRequestInfo {
    private String strHTTPRequestMethod;
    private String strCanonicalURI;
    private String strCanonicalQueryString;
    private Map<String, String> headers;

    public String getStrHTTPRequestMethod() {
        return strHTTPRequestMethod;
    }

    public void setStrHTTPRequestMethod(String strHTTPRequestMethod) {
        this.strHTTPRequestMethod = strHTTPRequestMethod;
    }

    public String getStrCanonicalURI() {
        return strCanonicalURI;
    }

    public void setStrCanonicalURI(String strCanonicalURI) {
        this.strCanonicalURI = strCanonicalURI;
    }

    public String getStrCanonicalQueryString() {
        return strCanonicalQueryString;
    }

    public void setStrCanonicalQueryString(String strCanonicalQueryString) {
        this.strCanonicalQueryString = strCanonicalQueryString;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
