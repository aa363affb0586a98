package com.brinero.mobileclean.small.utils.file;

/**
 * Key-value store where every call passes the serializer that turns values into bytes and back. A
 * key must be read with the same serializer it was written with.
 */
public abstract class Cache {

    /**
     * remove the cache by key.
     * @param key
     */
    public abstract void remove(String key);

    /**
     * get the cache by key.
     * @param key
     * @param serializer
     */
    public abstract Object get(String key,CacheSerializer serializer);

    /**
     * put the cache by key.
     * @param key
     * @param value
     * @param serializer
     */
    public abstract void put(String key,Object value,CacheSerializer serializer);
}
