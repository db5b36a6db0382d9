/*
 * Holds one action from a response as plain data that Gson fills by field name, including the
 * nested Link and the Type enum. Callers read every field through getters, and only params and url
 * can be changed afterwards.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

public class Action {
    private Link link;
    private String method;
    private String params;
    private Type type;
    private String url;

    /**
     * Gson maps each lowercase string in SerializedName to the constant below it.
     */
    public enum Type {
        @SerializedName("auth_token")
        AUTH_TOKEN,
        @SerializedName("create_token")
        CREATE_TOKEN,
        @SerializedName("redirect")
        REDIRECT,

    }



    public Link getLink() {
        return link;
    }

    public String getMethod() {
        return method;
    }

    public String getParams() {
        return params;
    }

    public Type getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }


    public void setParams(String params) {
        this.params = params;
    }


    public void setUrl(String url) {
        this.url = url;
    }
}
