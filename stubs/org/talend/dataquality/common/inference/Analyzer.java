// Stand-in for the type-inference library: only the members this project calls.
package org.talend.dataquality.common.inference;

import java.util.List;

/**
 * Analyzes records one at a time, one value per column, and gives one result per column.
 */
public interface Analyzer<T> extends AutoCloseable {

    void init();

    void analyze(String... record);

    List<T> getResult();
}
