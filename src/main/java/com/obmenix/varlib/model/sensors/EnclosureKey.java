package com.obmenix.varlib.model.sensors;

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
     * For display only; a null id prints as "null".
     */
    public String toString()
    {
        return "bot = " + _botId + "; pod = " + _podId;
    }
}
