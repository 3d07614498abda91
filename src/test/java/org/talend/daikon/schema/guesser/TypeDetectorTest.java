/*
 * Tests TypeDetector on in-memory records: the constructor refuses null or empty lists, rows of
 * differing width fail, a column's type is the widest seen, and the first row names columns only
 * when it is all text over a typed body.
 */
package org.talend.daikon.schema.guesser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.talend.daikon.schema.Record;

class TypeDetectorTest {

    private static String guess(String... rows) throws Exception {
        // A limit of -1 keeps trailing empty fields, so "x,," yields three values instead of one.
        List<Record> records = Arrays.stream(rows).map(row -> new Record(row.split(",", -1)))
                .collect(Collectors.toCollection(ArrayList::new));
        return new TypeDetector(records).guessDataTypesDynamic().getColumnsMetadata().stream()
                .map(f -> f.getName() + ":" + f.getType()).collect(Collectors.joining(" "));
    }

    @Test
    void guessesTypesOfRecordsInMemory() throws Exception {
        assertEquals("id:INTEGER name:STRING", guess("id,name", "1,Ann", "2,Bob"));
    }

    @Test
    void refusesMissingOrInconsistentRecords() {
        assertThrows(IllegalArgumentException.class, () -> new TypeDetector(null));
        assertThrows(IllegalArgumentException.class, () -> new TypeDetector(new ArrayList<>()));
        assertThrows(IllegalArgumentException.class, () -> guess("a,b", "1,2,3"));
    }

    @Test
    void widestTypeSeenWins() throws Exception {
        // one word among numbers gives STRING; blanks alone give ANY and do not narrow other types
        assertEquals("a:STRING b:ANY c:INTEGER", guess("a,b,c", "1,,1", "x,,", "3,,2"));
    }

    @Test
    void firstRowIsHeaderOnlyWhenAllTextOverTypedBody() throws Exception {
        // Both rows are text, so the first is not taken as a header and columns get positional
        // names.
        assertEquals("col0:STRING col1:STRING", guess("a,b", "x,y"));
        assertEquals("col0:DATE col1:INTEGER", guess("2024-01-31,1", "2024-02-01,2"));
    }

    @Test
    void singleRowGivesItsOwnTypes() throws Exception {
        // With a single row there is no body to compare against, so it is data and its blank third
        // value gives ANY.
        assertEquals("col0:STRING col1:BOOLEAN col2:ANY", guess("a,true,"));
    }
}
