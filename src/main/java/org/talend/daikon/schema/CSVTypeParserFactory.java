/*
 * Creates CSV record parsers for inputs whose media type is CSV. Each parser takes delimiter,
 * quoting, escape and encoding settings derived from the media type, plus the sample row limit
 * held by this factory.
 */
package org.talend.daikon.schema;

import com.google.common.net.MediaType;

import java.io.IOException;
import java.io.InputStream;

import org.talend.daikon.schema.csv.CsvParameters;

public class CSVTypeParserFactory implements DatasetParserFactory {

    /**
     * Passed unchanged to every parser, which raises any value below 100 to 100.
     */
    private int rowLimit;

    public CSVTypeParserFactory(int rowLimit) {
        this.rowLimit = rowLimit;
    }

    @Override
    public CSVTypeRecordParser parse(InputStream rawContent, MediaType format) throws IOException {
        CsvParameters csvParameters = new CsvParameters(format);

        return new CSVTypeRecordParser(rawContent, csvParameters, rowLimit);
    }

    public boolean accept(MediaType mediaTypeRequested) {
        return mediaTypeRequested.is(CsvParameters.CSV);
    }
}
