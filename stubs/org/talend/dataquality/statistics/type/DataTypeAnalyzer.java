// Stand-in for the type-inference library: only the members this project calls.
package org.talend.dataquality.statistics.type;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.talend.dataquality.common.inference.Analyzer;

/**
 * Decides the type of every value and counts it in the value's column.
 */
public class DataTypeAnalyzer implements Analyzer<DataTypeOccurences> {

    private static final Pattern INTEGER = Pattern.compile("[+-]?\\d+");

    private static final Pattern DOUBLE = Pattern.compile("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

    /**
     * Only these four strict patterns count as dates in this stub, unlike the library, which
     * checks values against a much larger set of date formats, so other date-like strings fall
     * through to STRING here.
     */
    private static final List<DateTimeFormatter> DATES = List.of("uuuu-MM-dd", "dd/MM/uuuu", "MM/dd/uuuu", "dd.MM.uuuu")
            .stream().map(p -> DateTimeFormatter.ofPattern(p).withResolverStyle(ResolverStyle.STRICT)).toList();

    private final List<DataTypeOccurences> result = new ArrayList<>();

    @Override
    public void init() {
        result.clear();
    }

    @Override
    public void analyze(String... record) {
        for (int i = 0; i < record.length; i++) {
            if (result.size() <= i) {
                result.add(new DataTypeOccurences());
            }
            result.get(i).increment(typeOf(record[i]));
        }
    }

    @Override
    public List<DataTypeOccurences> getResult() {
        return result;
    }

    @Override
    public void close() {
    }

    private static DataTypeEnum typeOf(String value) {
        String trimmed = value.trim();
        if (trimmed.isEmpty()) {
            return DataTypeEnum.EMPTY;
        }
        if (trimmed.equalsIgnoreCase("true") || trimmed.equalsIgnoreCase("false")) {
            return DataTypeEnum.BOOLEAN;
        }
        if (INTEGER.matcher(trimmed).matches()) {
            return DataTypeEnum.INTEGER;
        }
        if (DOUBLE.matcher(trimmed).matches()) {
            return DataTypeEnum.DOUBLE;
        }
        for (DateTimeFormatter date : DATES) {
            try {
                LocalDate.parse(trimmed, date);
                return DataTypeEnum.DATE;
            } catch (DateTimeParseException e) {
                // not this pattern
            }
        }
        return DataTypeEnum.STRING;
    }
}
