/*
 * Adapts a key-value struct to the Address interface. Getters read fields by key and return them
 * as text. Setters create the struct on first write and store strings made by VarUtils.makeString.
 * A missing struct behaves as an empty address: it has no fields, every value is null, it prints
 * as an empty map and it hashes to 0.
 */
package com.obmenix.varlib.model.location.impl;

import com.obmenix.botzware.impl.nbVarStructImpl;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.model.location.Address;

import java.util.Collection;
import java.util.Collections;

public class AddressImpl implements Address {
	/**
	 * Backing struct. It may stay null until the first setter runs, and every read treats null as
	 * no data.
	 */
	private nbVarStruct _struct;
	
	public AddressImpl() {
		
	}
	
	/**
	 * Keeps the given struct itself, so later setters write into the caller's struct object.
	 */
	public AddressImpl(nbVarStruct struct) {
		_struct = struct;
	}

	@Override
	public Collection<String> getFields() {
		if(_struct != null) {
			return _struct.keySet();
		} else {
			return Collections.emptySet();
		}
	}

	@Override
	public String getValue(String fieldID) {
		if(_struct != null) {
			// Any stored value comes back through toString, and a missing key gives null.
			nbVarValue val = _struct.get(fieldID);
			if(val != null) {
				return val.toString();
			}
		} 
		return null; 
	}

	@Override
	public String getStreet() {
		return getValue(Address.FIELD_STREET);
	}

	@Override
	public String getCity() {
		return getValue(Address.FIELD_CITY);
	}

	@Override
	public String getProvince() {
		return getValue(Address.FIELD_PROVINCE);
	}

	@Override
	public String getCountry() {
		return getValue(Address.FIELD_COUNTRY);
	}

	@Override
	public String getPostalCode() {
		return getValue(Address.FIELD_POSTALCODE);
	}

	@Override
	public boolean isEmpty() {
		// A struct that exists but has no keys also counts as empty.
		return _struct == null || _struct.isEmpty();
	}

	@Override
	public String toString() {
		return ((_struct != null) ? _struct.toString() : Collections.emptyMap().toString());
	}

	@Override
	public int hashCode() {
		if(_struct != null) {
			return _struct.hashCode();
		} 
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		
		// Matches any Address with the same number of fields and equal values for each of this
		// object's keys. For example, city-only "Oslo" matches city-only "Oslo", but not an
		// address that also has a street, because the counts differ.
		if((obj instanceof Address)) {
			Address other = (Address)obj;
			Collection<String> f1 = getFields();
			Collection<String> f2 = other.getFields();
			
			if(f1.size() == f2.size()) {
				for(String f : f1) {
					if(!getValue(f).equals(other.getValue(f))) {
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public void setStreet(String street) {
		// Each setter repeats this lazy creation, so a default-constructed address can be filled
		// in field by field.
		if(_struct == null) {
			_struct = new nbVarStructImpl();
		}
		_struct.put(Address.FIELD_STREET, VarUtils.makeString(street));
	}

	@Override
	public void setCity(String city) {
		if(_struct == null) {
			_struct = new nbVarStructImpl();
		}
		_struct.put(Address.FIELD_CITY, VarUtils.makeString(city));
	}

	@Override
	public void setProvince(String province) {
		if(_struct == null) {
			_struct = new nbVarStructImpl();
		}
		_struct.put(Address.FIELD_PROVINCE, VarUtils.makeString(province));
	}

	@Override
	public void setCountry(String country) {
		if(_struct == null) {
			_struct = new nbVarStructImpl();
		}
		_struct.put(Address.FIELD_COUNTRY, VarUtils.makeString(country));
	}

	@Override
	public void setPostalCode(String postalCode) {
		if(_struct == null) {
			_struct = new nbVarStructImpl();
		}
		_struct.put(Address.FIELD_POSTALCODE, VarUtils.makeString(postalCode));
	}

}
