/*
 * Ranks column types by width and reduces analyzer results to a single type, so that a mix of
 * observed types resolves to the highest ranked one. STRING ranks highest and ANY lowest.
 */
package org.talend.daikon.schema.guesser;

import java.util.Comparator;
import java.util.EnumMap;
import java.util.Map;
import java.util.stream.Stream;

import org.talend.daikon.schema.Type;
import org.talend.dataquality.statistics.type.DataTypeEnum;

public class TypeUtil {

    /**
     * A larger number means wider; only the order of these values matters to the comparator.
     */
    private static final Map<Type, Integer> SUPPORTED_TYPES = new EnumMap<>(Type.class);

    private TypeUtil() {}

    static {
        SUPPORTED_TYPES.put(Type.STRING, 50);
        SUPPORTED_TYPES.put(Type.DATE, 40);
        SUPPORTED_TYPES.put(Type.DOUBLE, 30);
        SUPPORTED_TYPES.put(Type.INTEGER, 20);
        SUPPORTED_TYPES.put(Type.BOOLEAN, 10);
        SUPPORTED_TYPES.put(Type.ANY, -20);
    }

    static Comparator<Type> byWidth() {
        return Comparator.comparingInt(SUPPORTED_TYPES::get);
    }

    static Type chooseTheWidestType(Type first, Type second) {
        // Returns the higher-ranked argument, for example INTEGER and DOUBLE give DOUBLE.
        return Stream.of(first, second).max(byWidth()).orElse(Type.ANY);
    }

    public static Type convertType(DataTypeEnum inputType) {
        switch (inputType) {
        case STRING:
            return Type.STRING;
        case DOUBLE:
            return Type.DOUBLE;
        case INTEGER:
            return Type.INTEGER;
        case DATE:
            return Type.DATE;
        case BOOLEAN:
            return Type.BOOLEAN;
        // Empty values become ANY, the lowest rank, so they never widen a column.
        case EMPTY:
            return Type.ANY;
        default:
            // Any other analyzer type aborts schema guessing with this exception.
            throw new IllegalArgumentException("Type '" + inputType + "' not supported");
        }
    }

    static Type chooseTheWidestType(Map<DataTypeEnum, Long> map) {
        // Only the observed types count, not their frequencies; an empty map gives ANY.
        return map.keySet().stream().map(TypeUtil::convertType).max(byWidth()).orElse(Type.ANY);
    }

}
