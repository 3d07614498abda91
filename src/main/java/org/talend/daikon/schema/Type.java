/*
 * Column types a schema reports; tests show ANY for all-blank columns.
 */
package org.talend.daikon.schema;

public enum Type {
    STRING,
    DATE,
    DOUBLE,
    INTEGER,
    BOOLEAN,
    ANY
}
