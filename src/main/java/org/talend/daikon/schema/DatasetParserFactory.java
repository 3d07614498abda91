package org.talend.daikon.schema;

import com.google.common.net.MediaType;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public interface DatasetParserFactory {

    DatasetParser parse(InputStream rawContent, MediaType format) throws IOException;

    interface DatasetParser extends Closeable {

        Schema getSchema() throws IOException;

        /**
         * Returns the next record, or null once the input is exhausted.
         */
        Record read();
    }
}
