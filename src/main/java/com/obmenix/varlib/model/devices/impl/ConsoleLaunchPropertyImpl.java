package com.obmenix.varlib.model.devices.impl;

import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.model.devices.ConsoleProtocol;
import com.obmenix.varlib.model.devices.IConsoleLaunchProperty;

/**
 * Implementation of <code>IConsoleLaunchProperty</code>.
 *
 * @see IConsoleLaunchProperty
 */
public class ConsoleLaunchPropertyImpl
        extends AbstractLaunchProperty
        implements IConsoleLaunchProperty
{
    private static final String PROTOCOL_FIELD = "protocol";

    /**
     * Default constructor.
     */
    public ConsoleLaunchPropertyImpl()
    {
    }

    /**
     * Create a new <code>ConsoleLaunchPropertyImpl</code> that wraps the given
     * <code>nbVarStruct</code>.
     *
     * @param struct the <code>nbVarStruct</code> to wrap
     */
    public ConsoleLaunchPropertyImpl(nbVarStruct struct)
    {
        super(struct);
    }

    /**
     * Get the protocol used to launch this console.
     *
     * @return the protocol used to launch this console.
     */
    @Override
    public ConsoleProtocol getProtocol()
    {
        // The stored text is mapped back through ConsoleProtocol.toProtocol.
        String s = VarUtils.getStructString(getStruct(), PROTOCOL_FIELD);
        return ConsoleProtocol.toProtocol(s);
    }

    /**
     * Sets the protocol used to launch this console.
     *
     * @param protocol the protocol (may not be <code>null</code>)
     */
    @Override
    public void setProtocol(ConsoleProtocol protocol)
    {
        // Rejected before anything is written, so the struct is left unchanged.
        if (protocol == null)
            throw new NullPointerException("protocol cannot be null");

        // Stored as protocol.toString(), which getProtocol must be able to map back with
        // toProtocol.
        getStruct().put(PROTOCOL_FIELD, VarUtils.makeString(protocol.toString()));
    }
}
