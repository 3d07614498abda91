/*
 * Prints whether the CSV parser factory accepts the media type, then parses the file named by the
 * first argument and prints each guessed column name and type, one per line.
 */
import com.google.common.net.MediaType;

import java.io.FileInputStream;

import org.talend.daikon.schema.CSVTypeParserFactory;
import org.talend.daikon.schema.DatasetParserFactory.DatasetParser;
import org.talend.daikon.schema.Field;

/** Prints the guessed schema of a CSV file: GuessSchema FILE [MEDIA_TYPE]. */
public class GuessSchema {

    public static void main(String[] args) throws Exception {
        MediaType mediaType = MediaType.parse(args.length > 1 ? args[1] : "text/csv");
        CSVTypeParserFactory factory = new CSVTypeParserFactory(100);
        System.out.println("accepted: " + factory.accept(mediaType));
        // The parse is attempted even when accept printed false; try-with-resources closes the
        // parser, which the tests show also closes the file stream.
        try (DatasetParser parser = factory.parse(new FileInputStream(args[0]), mediaType)) {
            for (Field field : parser.getSchema().getColumnsMetadata()) {
                System.out.println(field.getName() + ": " + field.getType());
            }
        }
    }
}
