package com.brinero.mobileclean.small.utils.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @Description 序列化 , 用于将cache序列化成流 或 由流反序列化得到cache
 */
public interface CacheSerializer {

    /**
     * Serialize an object into raw data into the specified outputstream.
     * @param stream
     * @param data
     * @throws java.io.IOException
     */
    void serializeToOutputStream(OutputStream stream,Object data) throws IOException;

    /**
     * Deserialize an object from the specified inputstream.
     * @param binaryData
     * @return
     */
    Object deserializeFromInputStream(InputStream binaryData) throws IOException;
}
