package com.baidu.trace;

/**
 * Stand-in for the Baidu trace SDK's Trace: which entity (e.g. a vehicle or a person) of which
 * trace service a LBSTraceClient reports positions for.
 */
public class Trace {

    private final long serviceId;
    private final String entityName;

    public Trace(long serviceId, String entityName) {
        this.serviceId = serviceId;
        this.entityName = entityName;
    }

    public String getEntityName() {
        return entityName;
    }
}
