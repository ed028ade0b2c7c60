/*
 * One name/value string pair with Lombok-generated accessors and equality.
 */
package si.zennonex.bean;

import lombok.Data;

@Data
public class NameValueBean {
    String name;
    String value;
}
