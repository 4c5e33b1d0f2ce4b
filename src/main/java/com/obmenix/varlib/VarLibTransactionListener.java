/*
 * Callback that receives several store events bundled into one transaction event.
 */
package com.obmenix.varlib;

public interface VarLibTransactionListener extends AbstractVarLibListener {

	public void varLibUpdate(VarLibTransactionEvent e);
	
}
