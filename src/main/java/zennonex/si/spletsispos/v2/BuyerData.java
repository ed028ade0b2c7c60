/*
 * Holds a buyer's tax, company, personal and contact details and addresses, and two fields use
 * explicit Jackson JSON keys.
 */
package zennonex.si.spletsispos.v2;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

@Data
public class BuyerData {

	private String taxID;
	private String vatID;
	private String registrationNumber;
	private String companyName;
	private String companyType;
	private String lastName;
	private String firstName;
	private String gender;
	private String maritalStatus;
	private String mobilePhone;

	@JsonProperty("eMail")
	private String email;

	private String vatRegistration;
	private String branchClassification;

	@JsonProperty("Addresses")
	List<BuyerAddress> addresses;
}
