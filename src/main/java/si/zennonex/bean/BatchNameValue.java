/*
 * Lombok @Data generates accessors for a list of name/value pairs held under seznam.
 */
package si.zennonex.bean;

import java.util.List;

import lombok.Data;

@Data
public class BatchNameValue {

    List<NameValueBean> seznam;

}
