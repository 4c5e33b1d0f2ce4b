package com.obmenix.varlib.model.sensors;

import java.util.Objects;

/**
 * Class EnclosureKey
 * A key object for Enclosure environmental values
 */
public class EnclosureKey
{
    private final String _botId;
    private final String _podId;

    /**
     * Null ids are accepted.
     */
    public EnclosureKey(String botId, String podId)
    {
        _botId = botId;
        _podId = podId;
    }

    public String getBotId()
    {
        return _botId;
    }

    public String getPodId()
    {
        return _podId;
    }

    /**
     * Keys of the same class with the same ids are equal.
     */
    public boolean equals(Object obj)
    {
        if (obj != null && obj.getClass() == getClass())
        {
            EnclosureKey other = (EnclosureKey) obj;
            return Objects.equals(_botId, other._botId) && Objects.equals(_podId, other._podId);
        }
        return false;
    }

    public int hashCode()
    {
        return Objects.hash(_botId, _podId);
    }

    /**
     * For display only; a null id prints as "null".
     */
    public String toString()
    {
        return "bot = " + _botId + "; pod = " + _podId;
    }
}
