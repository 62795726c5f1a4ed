package com.baidu.trace.model;

/**
 * Stand-in for the Baidu trace SDK's CoordType: the coordinate system of returned positions.
 */
public enum CoordType {
    bd09ll
}
