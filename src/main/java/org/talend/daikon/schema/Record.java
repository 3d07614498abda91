/*
 * One row's column values; the array is stored and returned uncopied.
 */
package org.talend.daikon.schema;

public class Record {

    private final String[] values;

    public Record(String[] values) {
        this.values = values;
    }

    public String[] getValues() {
        return values;
    }
}
