/*
 * Tests CSVTypeParserFactory end to end on in-memory CSV: which media types it accepts, how column
 * names and types come from the header and body, how delimiter, quote, escape and charset are read
 * from media type parameters, that invalid input is refused with a fixed message, and that read
 * returns every line in order while close reaches the underlying stream.
 */
package org.talend.daikon.schema;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.net.MediaType;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.talend.daikon.schema.DatasetParserFactory.DatasetParser;
import org.talend.daikon.schema.csv.CsvParameters;

class CSVTypeParserFactoryTest {

    /**
     * readAfterSchemaKeepsEveryRow writes more than 100 body lines against this factory.
     */
    private final CSVTypeParserFactory factory = new CSVTypeParserFactory(100);

    private DatasetParser parse(String csv, String mediaType, Charset charset) throws IOException {
        // Encoding with the given charset keeps the bytes in step with any charset parameter,
        // which the ISO-8859-1 test relies on.
        return factory.parse(new ByteArrayInputStream(csv.getBytes(charset)), MediaType.parse(mediaType));
    }

    private static String describe(Schema schema) {
        return schema.getColumnsMetadata().stream().map(f -> f.getName() + ":" + f.getType())
                .collect(Collectors.joining(" "));
    }

    @Test
    void acceptsOnlyCsv() {
        assertTrue(factory.accept(MediaType.parse("text/csv")));
        // Parameters on the media type do not prevent acceptance.
        assertTrue(factory.accept(MediaType.parse("text/csv; delimiter=\";\"; charset=UTF-8")));
        assertFalse(factory.accept(MediaType.parse("text/plain")));
        assertFalse(factory.accept(MediaType.parse("application/json")));
    }

    @Test
    void guessesNamesFromHeaderAndTypesFromBody() throws IOException {
        // Each body column holds one type: 1 and 2 are integers, 1.5 and 2 together give DOUBLE,
        // both date layouts count as DATE, true and FALSE are booleans regardless of case; the
        // all-text first row supplies the names.
        String csv = "id,name,price,born,active\n1,Ann,1.5,2024-01-31,true\n2,Bob,2,31/01/2024,FALSE\n";
        Schema schema = parse(csv, "text/csv", StandardCharsets.UTF_8).getSchema();
        assertEquals("id:INTEGER name:STRING price:DOUBLE born:DATE active:BOOLEAN", describe(schema));
    }

    @Test
    void namesColumnsWhenFirstRowIsData() throws IOException {
        // The first row 1.5,a is not all text, so it counts as data and columns get positional
        // names col0 and col1.
        Schema schema = parse("1.5,a\n2,b\n", "text/csv", StandardCharsets.UTF_8).getSchema();
        assertEquals("col0:DOUBLE col1:STRING", describe(schema));
    }

    @Test
    void readsFormatFromMediaTypeParameters() throws IOException {
        // Quotes keep 'a;b' as one value and the escape ! keeps x!;y as one value x;y, so every
        // row has two fields and âge decodes because bytes and charset parameter agree.
        String csv = "nom;âge\n'a;b';3\nx!;y;4\n";
        String mediaType = "text/csv; delimiter=\";\"; quoteChar=\"'\"; escapeChar=!; charset=ISO-8859-1";
        Schema schema = parse(csv, mediaType, StandardCharsets.ISO_8859_1).getSchema();
        assertEquals("nom:STRING âge:INTEGER", describe(schema));
    }

    @Test
    void refusesInvalidCsv() {
        // A row wider than its header and an empty input fail alike; the exception may come from
        // parse or getSchema, and only its type and message are checked.
        for (String csv : List.of("a,b\n1,2,3\n", "")) {
            IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                    () -> parse(csv, "text/csv", StandardCharsets.UTF_8).getSchema());
            assertEquals("CSV file is not valid", e.getMessage());
        }
    }

    @Test
    void readsRowsInOrderAndClosesStream() throws IOException {
        boolean[] closed = { false };
        // Overriding close records the call without closing the inner stream, so the test sees
        // whether the parser passes close through.
        InputStream stream = new FilterInputStream(new ByteArrayInputStream("a,1\nb,2\n".getBytes())) {

            @Override
            public void close() {
                closed[0] = true;
            }
        };
        DatasetParser parser = factory.parse(stream, CsvParameters.CSV);
        // read returns lines as parsed from the very first one, with no header skipped, and null
        // after the last.
        assertArrayEquals(new String[] { "a", "1" }, parser.read().getValues());
        assertArrayEquals(new String[] { "b", "2" }, parser.read().getValues());
        assertNull(parser.read());
        parser.close();
        assertTrue(closed[0]);
    }

    @Test
    void readAfterSchemaKeepsEveryRow() throws IOException {
        // Header n then 0 to 101 makes 103 lines; the expected output is the whole input, so the
        // first line and every line past 100 must still come back from read.
        StringBuilder csv = new StringBuilder("n\n");
        for (int i = 0; i < 102; i++) {
            csv.append(i).append('\n');
        }
        DatasetParser parser = parse(csv.toString(), "text/csv", StandardCharsets.UTF_8);
        // A second getSchema call must still report n:INTEGER, and neither call may consume lines
        // that read later returns.
        parser.getSchema();
        assertEquals("n:INTEGER", describe(parser.getSchema()));
        StringBuilder rows = new StringBuilder();
        for (Record row; (row = parser.read()) != null;) {
            rows.append(row.getValues()[0]).append('\n');
        }
        assertEquals(csv.toString(), rows.toString());
    }
}
