package com.baidu.trace.api.entity;

import java.util.List;

/**
 * Stand-in for the Baidu trace SDK's EntityListResponse: the answer to an entity query
 * (status 0 = success) with the entities found.
 */
public class EntityListResponse {

    private final int status;
    private final List<EntityInfo> entities;

    public EntityListResponse(int status, List<EntityInfo> entities) {
        this.status = status;
        this.entities = entities;
    }

    public int getStatus() {
        return status;
    }

    public List<EntityInfo> getEntities() {
        return entities;
    }
}
