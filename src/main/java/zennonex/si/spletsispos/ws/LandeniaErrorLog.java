/*
 * Error report with organisation, user, operator and tax identifiers, log text, app version and
 * telemetry; Lombok generates accessors.
 */
package zennonex.si.spletsispos.ws;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

import lombok.Data;

@Data
public class LandeniaErrorLog {

    private String organizationID;

    private String username;

    private String operatorCode;

    private String taxID;

    private String organizationName;

    /**
     * Jackson writes this as a CET string without milliseconds or offset.
     */
    @JsonFormat(pattern="yyyy-MM-dd'T'HH:mm:ss", shape= JsonFormat.Shape.STRING, timezone = "CET")
    private Date timestamp;

    private String log;

    private String appVersion;

    private Telemetry telemetry;
}
