/*
 * One column of a Schema: a name and a guessed Type, both fixed when built.
 */
package org.talend.daikon.schema;

public class Field {

    private final String name;

    private final Type type;

    public Field(String name, Type type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }
}
