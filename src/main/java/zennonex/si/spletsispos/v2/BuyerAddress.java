/*
 * Holds one buyer address as five strings, with Lombok-generated accessors.
 */
package zennonex.si.spletsispos.v2;

import lombok.Data;

@Data
public class BuyerAddress {
	private String street;
	private String postalCode;
	private String city;
	private String country;
	private String type;
}
