package com.google.api.services.drive.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.Key;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Drive file metadata: id, name, type, parents, the app's own properties
 * and the time it was made. It is JSON, so the local Drive keeps it as a JSON file.
 */
public final class File extends GenericJson {
    @Key
    private String id;
    @Key
    private String name;
    @Key
    private String mimeType;
    @Key
    private List<String> parents;
    @Key
    private Map<String, String> appProperties;
    @Key
    private DateTime createdTime;

    public String getId() {
        return id;
    }

    public File setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public File setName(String name) {
        this.name = name;
        return this;
    }

    public String getMimeType() {
        return mimeType;
    }

    public File setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public List<String> getParents() {
        return parents;
    }

    public File setParents(List<String> parents) {
        this.parents = parents;
        return this;
    }

    public Map<String, String> getAppProperties() {
        return appProperties;
    }

    public File setAppProperties(Map<String, String> appProperties) {
        this.appProperties = appProperties;
        return this;
    }

    public DateTime getCreatedTime() {
        return createdTime;
    }

    public File setCreatedTime(DateTime createdTime) {
        this.createdTime = createdTime;
        return this;
    }
}
