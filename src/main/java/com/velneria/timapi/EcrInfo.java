/*
 * Holds nine descriptive values of an ECR part, filled either through the setters or from a
 * TimSavedState, and writes them into a new TimSavedState. The restoring constructor and
 * createSavedState use the same nine keys, each spelled like its field, so a state written by one
 * instance rebuilds the same values in another. A key renamed on only one side leaves that value
 * unread after a restore.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.EcrInfoType;
import com.velneria.timapi.internal.TimSavedState;

/**
 * Information about one part of the ECR (the application, the EFT API, the operating system, ...)
 * that is sent to the terminal at login.
 */
public class EcrInfo {
	/**
	 * Every field is mutable through its setter, so a saved state holds the values as they stand
	 * when createSavedState runs, not as they were when the object was built.
	 */
	private EcrInfoType type;
	private String name;
	private String manufacturerName;
	private String version;
	private String serialNumber;
	private String architecture;
	private String integratorSolution;
	private String remoteIp;
	private String configuration;

	/**
	 * Leaves all nine values null until the setters fill them; createSavedState still calls an add
	 * for each of the nine keys on such an instance.
	 */
	public EcrInfo() {
	}

	/**
	 * Reads each value by the key createSavedState writes it under; type is read without a
	 * fallback argument, unlike the enum reads in the Features classes, which pass one.
	 */
	public EcrInfo(TimSavedState state) {
		type = state.getEnum("type", EcrInfoType.class);
		name = state.getString("name");
		manufacturerName = state.getString("manufacturerName");
		version = state.getString("version");
		serialNumber = state.getString("serialNumber");
		architecture = state.getString("architecture");
		integratorSolution = state.getString("integratorSolution");
		remoteIp = state.getString("remoteIp");
		configuration = state.getString("configuration");
	}

	/**
	 * Saved under "ecrInfo", the name Terminal reads each entry back by.
	 */
	public TimSavedState createSavedState() {
		TimSavedState state = new TimSavedState("ecrInfo");
		state.addEnum("type", type);
		state.addString("name", name);
		state.addString("manufacturerName", manufacturerName);
		state.addString("version", version);
		state.addString("serialNumber", serialNumber);
		state.addString("architecture", architecture);
		state.addString("integratorSolution", integratorSolution);
		state.addString("remoteIp", remoteIp);
		state.addString("configuration", configuration);
		return state;
	}

	public EcrInfoType getType() {
		return type;
	}

	public void setType(EcrInfoType type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getManufacturerName() {
		return manufacturerName;
	}

	public void setManufacturerName(String manufacturerName) {
		this.manufacturerName = manufacturerName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getArchitecture() {
		return architecture;
	}

	public void setArchitecture(String architecture) {
		this.architecture = architecture;
	}

	public String getIntegratorSolution() {
		return integratorSolution;
	}

	public void setIntegratorSolution(String integratorSolution) {
		this.integratorSolution = integratorSolution;
	}

	public String getRemoteIp() {
		return remoteIp;
	}

	public void setRemoteIp(String remoteIp) {
		this.remoteIp = remoteIp;
	}

	public String getConfiguration() {
		return configuration;
	}

	public void setConfiguration(String configuration) {
		this.configuration = configuration;
	}
}
