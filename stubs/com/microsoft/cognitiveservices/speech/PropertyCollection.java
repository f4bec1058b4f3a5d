// Stand-in for the Microsoft Cognitive Services Speech SDK's PropertyCollection (a native SDK whose Android
// build does not run here): the properties of a result ("" for one not set).
package com.microsoft.cognitiveservices.speech;

import java.util.EnumMap;
import java.util.Map;

public class PropertyCollection {

    private final Map<PropertyId, String> values = new EnumMap<>(PropertyId.class);

    public String getProperty(PropertyId id) {
        String v = values.get(id);
        return v == null ? "" : v;
    }
}
