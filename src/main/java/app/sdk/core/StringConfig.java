/*
 * String-to-string settings map with typed reads. getInt parses the stored text and gives 0 for a
 * missing key, while getString gives null for one. toString writes one key=value line per entry,
 * in the HashMap's unspecified order.
 */
package app.sdk.core;

import java.util.HashMap;
import java.util.Map;

public class StringConfig {

    public Map<String,String> entries = new HashMap<String,String>();

    public int getInt(String key) {
        String val = entries.containsKey(key)?entries.get(key):null;
        // A null stored value also gives 0, while a value present but not numeric makes parseInt
        // throw NumberFormatException.
        return val != null?Integer.parseInt(val):0;
    }

    public String getString(String key) {
        return entries.containsKey(key)?entries.get(key):null;
    }

    public boolean contains(String key) {
        return entries.containsKey(key);
    }

    public void put(String key, String value) {
        this.entries.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        for (String key : entries.keySet()) {
            buffer.append(key);
            buffer.append("=");
            buffer.append(entries.get(key));
            buffer.append("\n");
        }
        return buffer.toString();
    }
}
