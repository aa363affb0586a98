/*
 * Implements CacheSerializer with standard Java object serialization, shared through a lazily
 * created instance. Values passed to put must be Serializable for writeObject to succeed.
 */
package com.brinero.mobileclean.small.utils.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class ObjectSerializer implements CacheSerializer{
    
    private static ObjectSerializer instance;
    
    public static ObjectSerializer instance(){
        if(instance == null){
            instance = new ObjectSerializer();
        }
        return instance;
    }
    
    @Override
    public Object deserializeFromInputStream(InputStream inputStream) throws IOException {
        Object obj = null;
        ObjectInputStream ois = new ObjectInputStream (inputStream);
        try {
            // A ClassNotFoundException is printed and yields null. Closing ois also closes the
            // stream that was passed in.
            obj = ois.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }finally{
            ois.close();
        }
        return obj;
    }

    @Override
    public void serializeToOutputStream(OutputStream outputStream, Object obj)
            throws IOException {
        ObjectOutputStream oos  = new ObjectOutputStream(outputStream);
        oos.writeObject(obj);
        oos.close();
    }

}
