package com.pritatix.tournamentchessclock;

import java.util.HashMap;

// Use the Hash class to store values using keys. This is useful if you want to store instances of another Class under a name. where you will be looking up the instance by name later on. It is just like a Hash in languages like Ruby and Perl, and is similar to the Map interface in Java.

public class Hash extends RootObject
{
    
    public HashMap<String, Object> hash;
    
    public void initialize()
    {
        hash = new HashMap<String, Object>();
    }
    
    // Set a key in the Hash. All keys must be Strings.
    public void set(String key, Object object)
    {
        hash.put(key, object);
    }
    
    // Get the object for a key that was set in the Hash.
    public Object get(String key)
    {
        return hash.get(key);
    }
    
    // Remove the key from the Hash.
    public void remove(String key)
    {
        hash.remove(key);
    }
    
    // Check whether a key exists in the Hash.
    public boolean keyExists(String key)
    {
        return hash.containsKey(key);
    }
    
    // Get an Array of keys in the map.
    public Array getKeys()
    {
        String[] keys = new String[0];
        keys = hash.keySet().toArray(keys);
        Array array = new Array();
        for (int i = 0; i < keys.length; i++)
        {
            array.pushIt(keys[i]);
        }
        return array;
    }
    
    // Get an Array of values in the map.
    public Array getValues()
    {
        Object[] values = new Object[0];
        values = hash.values().toArray(values);
        Array array = new Array();
        for (int i = 0; i < values.length; i++) {
            array.pushIt(values[i]);
        }
        return array;
    }
    
    // Get how many keys are in the Hash.
    public int size()
    {
        return hash.size();
    }
}
