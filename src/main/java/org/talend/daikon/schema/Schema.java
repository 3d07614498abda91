/*
 * Mutable holder of the column list; it stays null until setColumnsMetadata is called.
 */
package org.talend.daikon.schema;

import java.util.List;

public class Schema {

    private List<Field> columnsMetadata;

    public List<Field> getColumnsMetadata() {
        return columnsMetadata;
    }

    public void setColumnsMetadata(List<Field> columnsMetadata) {
        this.columnsMetadata = columnsMetadata;
    }
}
