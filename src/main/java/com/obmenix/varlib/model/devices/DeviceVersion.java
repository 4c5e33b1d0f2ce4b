/*
 * Parses a device version string as either an LCES version with four numeric parts or a legacy
 * version with three single digits and an optional letter. The fields are fixed once the
 * constructor finishes, and the parsed parts are used to order, range-check and print versions.
 * Versions of the same type are compared part by part; an LCES version always ranks above a legacy
 * one.
 */
package com.obmenix.varlib.model.devices;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceVersion implements Comparable<DeviceVersion>
{
    public enum VersionType
    {
        LEGACY,
        LCES
    }

    private static final Pattern VERSION_PATTERN = Pattern.compile(
        "^(?i)v?((\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+))$|" + // LCES Version Group
        "^(?i)v?((\\d)\\.(\\d)\\.(\\d)\\.?((?i)[a-z]?))$"); // Legacy Version Group

    private final Integer MAJOR;
    private final Integer MINOR;
    private final Integer RELEASE;

    /**
     * BUILD is set only for LCES versions and SUFFIX only for legacy versions; the other one is
     * null.
     */
    private final Integer BUILD;
    private final String SUFFIX;

    private final VersionType TYPE;

    public DeviceVersion(String version) throws IllegalArgumentException
    {
        // Try to parse it.
        Matcher matcher = VERSION_PATTERN.matcher(version);

        try
        {
            // LCES versions have four numeric parts; legacy versions have three
            // single digits and an optional letter suffix.
            if (matcher.find())
            {
                // Group 1 is the whole LCES match; group 6 is the whole legacy match.
                if (matcher.group(1) != null)
                {
                    TYPE = VersionType.LCES;
                    MAJOR = Integer.valueOf(matcher.group(2));
                    MINOR = Integer.valueOf(matcher.group(3));
                    RELEASE = Integer.valueOf(matcher.group(4));
                    BUILD = Integer.valueOf(matcher.group(5));
                    SUFFIX = null;
                }
                else if (matcher.group(6) != null)
                {
                    TYPE = VersionType.LEGACY;
                    MAJOR = Integer.valueOf(matcher.group(7));
                    MINOR = Integer.valueOf(matcher.group(8));
                    RELEASE = Integer.valueOf(matcher.group(9));
                    BUILD = null;

                    // A missing suffix is stored as an empty string.
                    if (matcher.group(10) == null || matcher.group(10).length() == 0)
                    {
                        SUFFIX = "";
                    }
                    else
                    {
                        SUFFIX = matcher.group(10);
                    }
                }
                else
                {
                    throw new IllegalArgumentException(String.format("Illegal version format (%s)", version));
                }
            }
            else
            {
                throw new IllegalArgumentException(String.format("Illegal version format (%s)", version));
            }
        }
        catch (NumberFormatException e)
        {
            // A part too large for an int, such as "99999999999.0.0.0", ends up as an
            // IllegalArgumentException here.
            throw new IllegalArgumentException(e);
        }
    }

    public Integer getMajor()
    {
        return MAJOR;
    }

    public Integer getMinor()
    {
        return MINOR;
    }

    public Integer getRelease()
    {
        return RELEASE;
    }

    public Integer getBuild()
    {
        return BUILD;
    }

    public String getSuffix()
    {
        return SUFFIX;
    }

    public VersionType getType()
    {
        return TYPE;
    }

    public boolean inRange(DeviceVersion min, DeviceVersion max)
    {
        boolean rv = false;
        int cmpMin = this.compareTo(min);
        int cmpMax = this.compareTo(max);

        if ((cmpMin >= 0) && (cmpMax <= 0))
        {
            rv = true;
        }

        return rv;
    }

    @Override
    public int compareTo(DeviceVersion version)
    {
        // Within one type the order is major, then minor, then release, then build for LCES or
        // suffix for legacy.
        if (this.TYPE.equals(version.getType()))
        {
            int rv = MAJOR.compareTo(version.getMajor());

            if (rv == 0)
            {
                rv = MINOR.compareTo(version.getMinor());

                if (rv == 0)
                {
                    rv = RELEASE.compareTo(version.getRelease());

                    if (rv == 0)
                    {
                        if (TYPE == VersionType.LCES)
                        {
                            rv = BUILD.compareTo(version.getBuild());
                        }
                        else
                        {
                            // The suffix comparison is by string, so "5.1.2" ("") sorts before
                            // "5.1.2a" and "a" before "b".
                            rv = SUFFIX.compareTo(version.getSuffix());
                        }
                    }
                }
            }

            return rv;
        }

        if (TYPE == VersionType.LCES)
        {
            return 1;
        }

        return -1;
    }

    public String toDisplayString()
    {
        String rv = "";

        if (TYPE == VersionType.LEGACY)
        {
            // A legacy suffix is appended with no dot, so "5.1.2.a" is shown as "5.1.2a".
            rv = String.format("%d.%d.%d%s", MAJOR, MINOR, RELEASE, SUFFIX);
        }
        else if (TYPE == VersionType.LCES)
        {
            rv = String.format("%d.%d.%d.%d", MAJOR, MINOR, RELEASE, BUILD);
        }

        return rv;
    }

    @Override
    public String toString()
    {
        String rv = "";

        if (TYPE == VersionType.LEGACY)
        {
            // Uses the same layout as toDisplayString, followed by the type in brackets.
            rv = String.format("%d.%d.%d%s (Legacy)", MAJOR, MINOR, RELEASE, SUFFIX);
        }
        else if (TYPE == VersionType.LCES)
        {
            rv = String.format("%d.%d.%d.%d (LCES)", MAJOR, MINOR, RELEASE, BUILD);
        }

        return rv;
    }
}
