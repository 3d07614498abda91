/*
 * Infers a name and a type for each column of a sample of string rows. The first row is split off
 * as a possible header, and the remaining rows go through a DataTypeAnalyzer, where each column
 * takes the widest type seen. The first row counts as a header only when all its cells look like
 * strings and the data columns are not all STRING or ANY. Otherwise its values are folded into the
 * column types and the columns are named col0, col1 and so on. Construction removes the first row
 * from the caller's list.
 */
package org.talend.daikon.schema.guesser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.talend.daikon.schema.Field;
import org.talend.daikon.schema.Record;
import org.talend.daikon.schema.Schema;
import org.talend.daikon.schema.Type;
import org.talend.dataquality.common.inference.Analyzer;
import org.talend.dataquality.statistics.type.DataTypeAnalyzer;
import org.talend.dataquality.statistics.type.DataTypeEnum;
import org.talend.dataquality.statistics.type.DataTypeOccurences;

public class TypeDetector {

    private static final String DEFAULT_COLUMN_NAME_PREFIX = "col";

    private List<Record> records;

    private int numberOfColumns;

    private Record firstRow;

    /**
     * Rejects a null or empty list, a first row with no values, and any later row whose length
     * differs from the first row.
     */
    public TypeDetector(List<Record> records) {
        if (records == null || records.isEmpty()) {
            throw new IllegalArgumentException("Record list is empty or null");
        }
        this.records = records;

        numberOfColumns = defineNumberOfColumnsBySingleRecord(records.get(0));
        if (numberOfColumns == 0) {
            throw new IllegalArgumentException("Record is empty");
        }
        // From here on records holds only the data rows, and an input of one row leaves it empty.
        firstRow = records.remove(0);
        for (Record record : records) {
            if (firstRow.getValues().length != record.getValues().length) {
                throw new IllegalArgumentException("Number of columns is inconsistent with first record");
            }
        }
    }

    /*
     Warning: this implementation uses only one sample row 'firstRow' variable. If no headers are possible one header will be added
     from this sample row with different type of rows
     */
    public Schema guessDataTypesDynamic() throws Exception {
        // Types are guessed from the data rows before the header decision because isHeaderExist
        // compares against them; the first row is merged in only once it is judged to be data.
        Schema schema = new Schema();
        final List<Type> guessedTypes = guessDataTypes();
        final boolean headerExist = isHeaderExist(guessedTypes, firstRow);
        if (!headerExist) {
            addFirstRowToTypesGuessing(guessedTypes);
        }
        List<Field> fields = processHeaders(guessedTypes, headerExist);
        schema.setColumnsMetadata(fields);
        return schema;
    }

    private void addFirstRowToTypesGuessing(List<Type> types) throws Exception {
        // Each first-row value is analyzed alone and the column widened if needed: an INTEGER
        // column whose first-row value is detected as DOUBLE becomes DOUBLE, while an empty value
        // maps to ANY and leaves INTEGER in place.
        String[] valuesFromFirstRow = firstRow.getValues();
        for (int i = 0; i < types.size(); i++) {
            try (Analyzer<DataTypeOccurences> analyzer = new DataTypeAnalyzer()) {
                analyzer.init();
                analyzer.analyze(new String[] { valuesFromFirstRow[i] });
                DataTypeOccurences typeOccurrences = analyzer.getResult().get(0);
                Type currentTypeFromFirstRow = TypeUtil.chooseTheWidestType(typeOccurrences.getTypeFrequencies());
                if (currentTypeFromFirstRow != types.get(i)) {
                    types.set(i, TypeUtil.chooseTheWidestType(currentTypeFromFirstRow, types.get(i)));
                }
            }
        }
    }

    private List<Field> processHeaders(List<Type> guessedTypes, boolean headerExist) {
        List<Field> fields = new ArrayList<>();
        for (int i = 0; i < guessedTypes.size(); i++) {
            Type currentType = guessedTypes.get(i);
            String columnName;
            if (headerExist) {
                // Header cells become names exactly as they are, so blank or repeated header cells
                // give blank or repeated field names.
                columnName = firstRow.getValues()[i];
            } else {
                // Generated names are zero-based: three columns without a header become col0, col1
                // and col2.
                columnName = DEFAULT_COLUMN_NAME_PREFIX + i;
            }
            Field field = new Field(columnName, currentType);
            fields.add(field);
        }
        return fields;
    }

    private List<Type> guessDataTypes() throws Exception {
        try (Analyzer<DataTypeOccurences> dataTypeAnalyzer = new DataTypeAnalyzer()) {
            dataTypeAnalyzer.init();
            // With a single input row nothing is left to analyze, so every column starts as ANY;
            // an all-ANY set also rules out a header, so that row alone supplies the types.
            if (records.isEmpty()) {
                final List<Type> result = new ArrayList<>();
                for (int i = 0; i < numberOfColumns; i++) {
                    result.add(Type.ANY);
                }
                return result;
            }
            records.stream().//
                    map(Record::getValues).//
                    forEach(dataTypeAnalyzer::analyze);
            // A column takes the widest of all types observed, not the most frequent: values 1, 2
            // and x give INTEGER and STRING, so the column becomes STRING.
            return dataTypeAnalyzer.getResult().stream().//
                    map(DataTypeOccurences::getTypeFrequencies).//
                    map(TypeUtil::chooseTheWidestType).//
                    collect(Collectors.toList());

        }
    }

    private int defineNumberOfColumnsBySingleRecord(Record record) {
        // A null first record counts as having zero columns, which the constructor rejects.
        if (record == null) {
            return 0;
        }
        return record.getValues().length;
    }

    private boolean isHeaderExist(List<Type> guessedTypes, Record possibleHeader) throws Exception {
        Set<Type> allGuessedTypesFromHeader = new HashSet<>();
        // Cells are analyzed one at a time, so a single numeric or empty cell stops the row from
        // being a header.
        for (String value : possibleHeader.getValues()) {
            try (DataTypeAnalyzer dataTypeAnalyzer = new DataTypeAnalyzer()) {
                dataTypeAnalyzer.init();
                dataTypeAnalyzer.analyze(new String[] { value });
                DataTypeEnum type = dataTypeAnalyzer.getResult().get(0).getSuggestedType();
                allGuessedTypesFromHeader.add(TypeUtil.convertType(type));
            }
        }
        final boolean isHeaderPossible = allGuessedTypesFromHeader.size() == 1
                && allGuessedTypesFromHeader.contains(Type.STRING);
        final Set<Type> set = new HashSet<>(guessedTypes);
        // The data must show some non-string typing: STRING with INTEGER, or only INTEGER,
        // qualify, while all STRING or all ANY do not; so a header of name, age over STRING and
        // INTEGER columns is accepted.
        final boolean isGuessedTypesHaveMoreThenOneType = (set.size() > 1) || (!set.contains(Type.STRING)
                && !set.contains(Type.ANY));
        return isHeaderPossible && isGuessedTypesHaveMoreThenOneType;
    }
}
