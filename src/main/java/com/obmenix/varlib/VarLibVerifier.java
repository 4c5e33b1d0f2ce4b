/*
 * Type-specific hook: initialize runs after loading a Persistent, and verify runs before saving
 * it.
 */
package com.obmenix.varlib;

@SuppressWarnings("unused")
public interface VarLibVerifier<T extends Persistent> {
	public String getVarLibClassPath();
	public void initialize(T var);
	public void verify(T var);
}
