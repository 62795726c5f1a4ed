package com.baidu.trace.api.entity;

import com.baidu.trace.model.CoordType;

/**
 * Stand-in for the Baidu trace SDK's EntityListRequest: a query for the latest positions of the
 * entities named in its filter.
 */
public class EntityListRequest {

    private final int tag;
    private final long serviceId;
    private final FilterCondition filterCondition;
    private final CoordType coordTypeOutput;
    private final int pageIndex;
    private final int pageSize;

    public EntityListRequest(int tag, long serviceId, FilterCondition filterCondition,
                             CoordType coordTypeOutput, int pageIndex, int pageSize) {
        this.tag = tag;
        this.serviceId = serviceId;
        this.filterCondition = filterCondition;
        this.coordTypeOutput = coordTypeOutput;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    public FilterCondition getFilterCondition() {
        return filterCondition;
    }
}
