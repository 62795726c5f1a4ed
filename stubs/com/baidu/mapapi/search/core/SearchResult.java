package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu search SDK's SearchResult: the outcome of a search, read from the
 * public field {@code error}.
 */
public class SearchResult {

    /** Search outcome codes. */
    public enum ERRORNO {
        NO_ERROR,
        AMBIGUOUS_ROURE_ADDR
    }

    public ERRORNO error;
}
