// Stand-in for the type-inference library: only the members this project calls.
package org.talend.dataquality.statistics.type;

public enum DataTypeEnum {
    BOOLEAN,
    INTEGER,
    DOUBLE,
    DATE,
    STRING,
    EMPTY
}
