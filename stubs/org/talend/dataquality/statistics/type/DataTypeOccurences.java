// Stand-in for the type-inference library: only the members this project calls.
package org.talend.dataquality.statistics.type;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * How often each type was seen in one column.
 */
public class DataTypeOccurences {

    private final Map<DataTypeEnum, Long> typeFrequencies = new EnumMap<>(DataTypeEnum.class);

    void increment(DataTypeEnum type) {
        typeFrequencies.merge(type, 1L, Long::sum);
    }

    public Map<DataTypeEnum, Long> getTypeFrequencies() {
        return typeFrequencies;
    }

    /** The most frequent type seen. */
    public DataTypeEnum getSuggestedType() {
        return Collections.max(typeFrequencies.entrySet(), Map.Entry.comparingByValue()).getKey();
    }
}
