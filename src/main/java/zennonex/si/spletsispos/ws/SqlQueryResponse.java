package zennonex.si.spletsispos.ws;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * The result of an SQL statement run on the register's database: the column names and each row's
 * values as text.
 */
@Data
public class SqlQueryResponse {

    private String[] columns;
    private List<String[]> rows = new ArrayList<>();
}
