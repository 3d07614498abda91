/*
 * Reads delimited text as Records of string values and infers a Schema from a leading sample of
 * them. The constructor sets up a Commons CSV parser over the stream. getSchema pulls up to
 * rowLimit + 1 rows through read() and gives them to TypeDetector. It then queues a copy of those
 * rows, so later read() calls return them again before continuing with the rest of the stream. The
 * schema is kept after the first successful call.
 */
package org.talend.daikon.schema;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.talend.daikon.schema.csv.CsvParameters;
import org.talend.daikon.schema.guesser.TypeDetector;

public class CSVTypeRecordParser implements DatasetParserFactory.DatasetParser {

    /** Minimum rows to use to guess the type of a column is 100. */
    private static final int MINIMUM_ROW_LIMIT = 100;

    private Schema schema;

    private InputStream inputStream;

    private Iterator<CSVRecord> recordIterator;

    /**
     * Sampled rows still waiting to be replayed; it stays empty until getSchema runs.
     */
    private Iterator<Record> sampleIterator = Collections.emptyIterator();

    private int rowLimit;

    public CSVTypeRecordParser(InputStream inputStream, CsvParameters parameters, int rowLimit) throws IOException {
        this.inputStream = inputStream;
        CSVFormat csvFormat = CSVFormat.DEFAULT.withDelimiter(parameters.getDelimiter()) //
                .withRecordSeparator(parameters.getRecordSeparator()) //
                .withQuote(parameters.getQuoteChar()) //
                .withEscape(parameters.getEscapeChar());
        final CSVParser parser = CSVParser.parse(new InputStreamReader(inputStream, parameters.getEncoding()), csvFormat);

        recordIterator = parser.iterator();
        // A requested limit of 10 becomes 100, so type guessing always sees a sample of at least
        // this size when the input has that many rows.
        this.rowLimit = Math.max(rowLimit, MINIMUM_ROW_LIMIT);
    }

    public Schema getSchema() throws IOException {

        if (schema == null) {
            final List<Record> records = new ArrayList<>(rowLimit);
            Record record;
            int counter = 0;
            // The condition allows rowLimit + 1 rows: with a limit of 100, counters 0 to 100 are
            // read, 101 rows in total, and TypeDetector treats the first of them as a possible
            // header.
            while (counter <= rowLimit && (record = read()) != null) {
                records.add(record);
                counter++;
            }
            // read() hands the sampled rows out again before the rest of the input.
            sampleIterator = new ArrayList<>(records).iterator();

            try {
                TypeDetector typeDetector = new TypeDetector(records);
                schema = typeDetector.guessDataTypesDynamic();
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException("CSV file is not valid", e);
            } catch (Exception e) {
                throw new IOException(e);
            }
        }

        return schema;
    }

    public Record read() {
        if (sampleIterator.hasNext()) {
            return sampleIterator.next();
        }
        if (recordIterator.hasNext()) {
            CSVRecord line = recordIterator.next();
            // Each CSV field becomes one string, so rows read after the sample are not checked for
            // a consistent column count.
            String[] entities = new String[line.size()];
            for (int i = 0; i < entities.length; i++) {
                entities[i] = line.get(i);
            }
            return new Record(entities);
        } else {
            // null marks the end of input, and it is also what stops the sampling loop in
            // getSchema early.
            return null;
        }
    }

    public void close() throws IOException {
        inputStream.close();
    }


}
