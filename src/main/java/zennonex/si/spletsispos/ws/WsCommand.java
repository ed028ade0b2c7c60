/*
 * Lombok data holder pairing a session ID and command type with a nested SQL command.
 */
package zennonex.si.spletsispos.ws;

import lombok.Data;

@Data
public class WsCommand {
    String simpSessionId;
    String commandType;
    WsCommand.SqlCommand command;

    @Data
    public class SqlCommand{
        boolean writable;
        String sql;
    }
}
