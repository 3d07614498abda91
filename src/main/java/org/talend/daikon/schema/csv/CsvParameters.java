/*
 * Reads CSV settings from a media type's parameters, and each getter falls back to a default when
 * its parameter is absent: comma delimiter, CRLF record separator, double-quote quote character,
 * no escape character, and UTF-8 without a charset. Only the first value of a repeated parameter
 * is used.
 */
package org.talend.daikon.schema.csv;

import com.google.common.net.MediaType;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * CSV format read from the parameters of a media type such as {@code text/csv; delimiter=";"}.
 */
public class CsvParameters {

    public static final MediaType CSV = MediaType.create("text", "csv");

    private final MediaType format;

    public CsvParameters(MediaType format) {
        this.format = format;
    }

    public char getDelimiter() {
        // An empty value such as delimiter="" makes charAt(0) throw
        // StringIndexOutOfBoundsException.
        return parameter("delimiter", ",").charAt(0);
    }

    public String getRecordSeparator() {
        return parameter("recordSeparator", "\r\n");
    }

    public Character getQuoteChar() {
        return parameter("quoteChar", "\"").charAt(0);
    }

    public Character getEscapeChar() {
        String escape = parameter("escapeChar", null);
        return escape == null ? null : escape.charAt(0);
    }

    public Charset getEncoding() {
        return format.charset().or(StandardCharsets.UTF_8);
    }

    /** Parameter names are kept in lower case by MediaType. */
    private String parameter(String name, String defaultValue) {
        List<String> values = format.parameters().get(name.toLowerCase());
        return values.isEmpty() ? defaultValue : values.get(0);
    }
}
