package com.obmenix.varlib;

import com.obmenix.botzware.interfaces.nbVarAccessContext;
import com.obmenix.botzware.interfaces.nbVarLib;
import com.obmenix.botzware.interfaces.nbVarValue;

/**
 * A registry can also serve as the class factory used during deserialization.
 */
public interface VarLibRegistry extends VarLibClassFactory {

    /**
     * Gets the classpath for the specified class.
     * @param clazz the class to get the classpath for; must not be <code>null</code>
     * @return the classpath for the specified class, or <code>null</code> if the class was not
     *         registered.
     */
    String getClassPathFromClass(final Class<? extends Persistent> clazz);

    /**
     * Declared again from VarLibClassFactory with the same signature; it maps a classpath to a new
     * variable instance.
     */
    Persistent<nbVarValue> instantiate(String classPath);

    /**
     * Makes the registered classes known to the given native library.
     */
    void registerClassesWithVarLib(nbVarLib varlib);

    String getClassPath(nbVarAccessContext ctx, String segment);

    /**
     * Records a new classpath together with its icon path through the given access context.
     */
    void registerClassPath(nbVarAccessContext ctx, String newClassPath, String newIconPath);

    /**
     * Returns the verifier that applies to this variable, as used by setVar and createVar checks.
     */
    VarLibVerifier<?> getVarLibVerifier(final Persistent<nbVarValue> var);
    
    /**
     * Allows the user to add a <code>VarLibVerifier</code> instance to the verifiers used for <code>setVar</code> and <code>createVar</code> calls.
     * Clients of this method can use the <code>VarLibEventListener</code> to get VarLib create, update or delete events.
     * @param verifier The verifier implementation that verifies a <code>Persistent</code> object.
     * @see <code>VarLibVerifier</code>
     */
    void addVarLibVerifier(VarLibVerifier<?> verifier);
    
    /**
     * This method removes the previously added VarLibVerifier instance.
     * It has no effect if the verifier instance is one that was not added via {@link #addVarLibVerifier(VarLibVerifier)}.
     * @param verifier The verifier instance to remove from the list of verifiers.
     */
    void removeVarLibVerifier(final VarLibVerifier<?> verifier);
}
