package com.obmenix.varlib.model.location;

import java.util.Collection;

public interface Address {
	/**
	 * Keys used with getValue(String); in AddressImpl they are also the keys of the backing
	 * struct.
	 */
	static final String FIELD_STREET = "street";
	static final String FIELD_CITY = "city";
	static final String FIELD_PROVINCE = "province";
	static final String FIELD_COUNTRY = "country";
	static final String FIELD_POSTALCODE = "postalcode";
	
	/** Get address field IDs */
	public Collection<String> getFields();
	
	/** Get address field value or null if not available */
	public String getValue(String fieldID);
	
	/**
	 * In AddressImpl each getter is getValue with the matching FIELD_ constant, so a missing field
	 * yields null.
	 */
	public String getStreet();
	public String getCity();
	public String getProvince();
	public String getCountry();
	public String getPostalCode();

	/** Set street address */
	public void setStreet(String street);
	/** Set city */
	public void setCity(String city);

	/** Set province */
	public void setProvince(String province);

	/** Set country */
	public void setCountry(String country);

	/** Set postal code */
	public void setPostalCode(String postalCode);

	/** Returns true if there is no data represented by this Address */
	public boolean isEmpty();
}
