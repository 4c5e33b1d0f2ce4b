/*
 * Matches a device when either a dynamic part built from a device expression or a static part
 * holding listed device ids accepts it. The expression and listed-id methods forward to the
 * matching part.
 */
package com.obmenix.varlib.model.devices;

import com.obmenix.isxc.util.Predicate;

public class DevicePredicate<T extends Device>
    implements Predicate<T>
{

    private DynamicDevicePredicate<T> _dynamic = null;

    private StaticDevicePredicate<T> _static = null;

    public DevicePredicate()
    {
        // The no-argument constructor gives both parts their default empty state.
        _dynamic = new DynamicDevicePredicate<T>();
        _static = new StaticDevicePredicate<T>();
    }

    public DevicePredicate(StaticDevicePredicate<T> sPredicate,
                           DynamicDevicePredicate<T> dPredicate)
    {
        _static = sPredicate;
        _dynamic = dPredicate;
    }

    @Override
    public boolean evaluate(T device)
    {
        // Example: a device missing from the id list still matches if the expression accepts it.
        return (_dynamic.evaluate(device) || _static.evaluate(device));
    }

    /**
     * Depends only on the dynamic part; listed ids alone do not make a predicate dynamic.
     */
    public boolean isDynamic()
    {
        return !_dynamic.isEmpty();
    }

    public DynamicDevicePredicate<T> getDynamicPredicate()
    {
        return _dynamic;
    }

    public void setDynamicPredicate(DynamicDevicePredicate<T> v)
    {
        _dynamic = v;
    }

    public StaticDevicePredicate<T> getStaticPredicate()
    {
        return _static;
    }

    public void setStaticPredicate(StaticDevicePredicate<T> v)
    {
        _static = v;
    }

    public DeviceExpression getDeviceExpression()
    {
        return _dynamic.getDeviceExpression();
    }

    public Iterable<String> getDeviceIds()
    {
        return _static.getDeviceIds();
    }

    /**
     * Replaces the dynamic part with a new one. A null expression gives an empty dynamic part, and
     * the old part is discarded either way.
     */
    public void setDeviceExpression(String expression)
    {
        if (expression != null)
        {
            _dynamic = new DynamicDevicePredicate<T>(new DeviceExpression(expression));
        }
        else
        {
            _dynamic = new DynamicDevicePredicate<T>();
        }    
    }

    /**
     * Changes the static part in place, so every holder of this object sees the change.
     */
    public void add(String deviceId)
    {
        _static.add(deviceId);    
    }

    public void remove(String deviceId)
    {
        _static.remove(deviceId);
    }

    @Override
    public String toString()
    {
        return "dynamic = " + getDynamicPredicate() + "; static = " + getStaticPredicate();
    }
}
