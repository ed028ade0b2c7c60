/*
 * Wraps a list of name/value pairs under the property list.
 */
package si.zennonex.bean;

import java.util.List;

import lombok.Data;

@Data
public class NameValueList {

    List<NameValueBean> list;

}
