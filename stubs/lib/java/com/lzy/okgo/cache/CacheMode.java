/*
 * Stand-in for com.lzy:okgo (not served by any registry here): the cache mode the app asks for.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Always ask the network; nothing is cached. */
    NO_CACHE
}
