package com.obmenix.varlib.model.devices;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A bot and its associated pods.
 * 
 * 
 */
public class BotFamily
{
    /** Used to represent the bot portion of this structure. */
    private Bot          _bot;
    /** Used to represent the list of pods of this structure. */
    private Collection<Pod> _pods;

    /**
     * Creates a family with no bot and no pods; getPods() then returns an empty list.
     */
    public BotFamily()
    {
        this(null);
    }

    public BotFamily(Bot bot)
    {
        this(bot, null);
    }

    /** <code>pods</code> may be null. */
    public BotFamily(Bot bot, Collection<Pod> pods)
    {
        _bot = bot;
        // The given collection is stored, not copied: later changes by the caller show up here,
        // and add/remove change the caller's collection. A read-only collection makes add throw.
        _pods = pods;
    }

    /** Returns the bot. */
    public Bot getBot()
    {
        return _bot;
    }

    public void setBot(Bot bot)
    {
        _bot = bot;
    }

    /** Returns a list of pods on the bot. */
    public Collection<Pod> getPods()
    {
        Collection<Pod> rc = _pods;
        if (rc == null)
        {
            // This empty list is immutable and separate from the family, so pods must be added
            // through add(), not through the returned collection.
            rc = Collections.emptyList();
        }
        return rc;
    }

    /** Returns the first pod in the list of pods on the bot with the given ID value, null if none. */
    public Pod getPodById(String id)
    {
        // A null ID fails fast instead of matching nothing; a pod whose own ID is null never
        // matches.
        if (id == null) throw new NullPointerException("ID is null");
        for (Pod pod : getPods())
        {
            if (id.equals(pod.getId()))
                return pod;
        }
        return null;
    }

    /** Returns the first pod in the list with the given var id, null if not found. */
    public Pod getPodByVarId(String varId)
    {
        if (varId == null) throw new NullPointerException("varId is null");
        for (Pod pod : getPods())
        {
            if (varId.equals(pod.getVarId()))
                return pod;
        }
        return null;
    }

    /**
     * Convenience method to locate and return the base pod.
     * 
     * @return The base pod or null if the base pod cannot be found.
     */
    public Pod getBasePod()
    {
        // Returns the first base pod in iteration order; any further pods reporting isBase() are
        // ignored.
        for (Pod pod : getPods())
        {
            if (pod.isBase())
            {
                return pod;
            }
        }
        return null;
    }

    /**
     * Adds a pod to the collection of pods on the bot.
     * 
     * @param pod
     *            A non-null value.
     */
    public void add(Pod pod)
    {
        if (_pods == null)
        {
            // Created on the first add; an ArrayList keeps duplicates, so adding the same pod
            // twice stores it twice.
            _pods = new ArrayList<Pod>();
        }
        _pods.add(pod);
    }

    /**
     * Removes a pod from the collection of pods on the bot.
     * 
     * @param pod
     *            A pod.
     */
    public void remove(Pod pod)
    {
        if (null != pod && _pods != null)
            _pods.remove(pod);
    }

    /**
     * Returns a set of all ids of devices in this bot family.
     */
    public Set<String> getIds()
    {

        // The size is only a capacity hint: 1 for the bot plus 1 per pod, e.g. a bot with 3 pods
        // gives 4. Duplicate IDs collapse, so the set can be smaller.
        Set<String> ids = new HashSet<String>((_bot == null ? 0 : 1) + getPods().size());

        if (_bot != null)
            ids.add(_bot.getId());

        for (Pod pod : getPods())
        {
            ids.add(pod.getId());
        }

        return ids;
    }
}
