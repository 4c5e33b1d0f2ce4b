package com.obmenix.varlib.model;

import java.util.ListResourceBundle;

/**
 * This is the package resource bundle
 */
public class ResourceBundle extends ListResourceBundle
{
    /*
     * (non-Javadoc)
     * @see java.util.ListResourceBundle#getContents()
     */
    @Override
    protected Object[][] getContents()
    {
        // Returns the shared array itself. ListResourceBundle reads it into its own lookup table
        // on first use. The time patterns pick the singular at 1 and the plural otherwise, for
        // example "0 days", "1 day" and "3 days".
        return CONTENTS;
    }


    /**
     * The package message contents.
     */
    static final Object[][] CONTENTS = {
            {"generic.none", "None"}, //$NON-NLS-1$ //$NON-NLS-2$
            {"timeValue.days", "{0} {0,choice,0#days|1#day| 1<days}"}, //$NON-NLS-1$ //$NON-NLS-2$
            {"timeValue.hours", "{0} {0,choice,0#hours|1#hour| 1<hours}"}, //$NON-NLS-1$ //$NON-NLS-2$
            {"timeValue.minutes", "{0} {0,choice,0#minutes|1#minute| 1<minutes}"}, //$NON-NLS-1$ //$NON-NLS-2$
            {"timeValue.seconds", "{0} {0,choice,0#seconds|1#second| 1<seconds}"} //$NON-NLS-1$ //$NON-NLS-2$
    };
}
