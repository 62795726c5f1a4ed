package com.baidu.trace.api.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu trace SDK's FilterCondition: which entities an entity query asks for.
 */
public class FilterCondition {

    private List<String> entityNames = new ArrayList<>();

    public FilterCondition() {
    }

    public List<String> getEntityNames() {
        return entityNames;
    }

    public void setEntityNames(List<String> entityNames) {
        this.entityNames = entityNames;
    }
}
