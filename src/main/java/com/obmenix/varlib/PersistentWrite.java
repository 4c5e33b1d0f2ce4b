/*
 * Records variable writes as a queue of command objects and replays them, in the order queued,
 * against a PersistentWriteExecutor. Nothing reaches the executor until execute runs; it then
 * commits if every command finished and rolls back if any threw.
 */
package com.obmenix.varlib;

import com.obmenix.botzware.interfaces.nbVarValue;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A class for writing into the VarLib
 *
 */
public class PersistentWrite {

    /**
     * Insertion-ordered, so execute replays commands in the order the calls were made; execute
     * does not clear it.
     */
    private final Collection<Command> _cmds = new ArrayList<Command>();

    /**
     * Determines if the transaction contains commands
     * @return true if the transaction contains commands, false otherwise
     */
    public boolean isEmpty() {
        return _cmds.isEmpty();
    }

    /**
     * Holds the object reference, so the executor sees the object's state at execute time, not at
     * queue time.
     */
    public void createOrUpdate(final Persistent<?> obj) {
        _cmds.add(new CreateVariableCommand(obj));
    }

    public void delete(final String id) {
        _cmds.add(new DeleteVariableCommand(id));
    }

    public void setSlotValue(final String id, final String name, final nbVarValue slot) {
        // Only the id is checked; a null name or slot is queued as given.
        if(id == null) {
            throw new NullPointerException("ID is null");
        }
        _cmds.add(new SetSlotValueCommand(id, name, slot));
    }

    public void setSlotValue(final Persistent<?> obj, final String name, final nbVarValue slot) {
        if(obj == null) {
            throw new NullPointerException("Obj is null");
        }
        // The id is read now, so a later change to the object's id is not seen by this command.
        _cmds.add(new SetSlotValueCommand(obj.getId(), name, slot));
    }

    public void execute(final PersistentWriteExecutor executor) {
        // Becomes true only after the last command returns. Any exception or error skips it, so
        // finally rolls back and the exception then propagates. Example: with three commands and
        // the second throwing, the third never runs and rollback is called once.
        boolean commit = false;
        try {
            for(final Command cmd : _cmds) {
                cmd.execute(executor);
            }
            commit = true;
        }
        finally {
            if(commit) {
                executor.commit();
            }
            else{
                executor.rollback();
            }
        }
    }

    private static class SetSlotValueCommand implements Command {
        protected String id;
        protected String name;
        protected nbVarValue value;
        SetSlotValueCommand(final String id, final String name, final nbVarValue value) {
            this.id = id;
            this.name = name;
            this.value = value;
        }
        @Override
        public void execute(final PersistentWriteExecutor executor) {
            executor.setSlotValue(id, name, value);

        }
    }

    private static class CreateVariableCommand implements Command {
        protected Persistent<?> obj;
        CreateVariableCommand(final Persistent<?> obj) {
            this.obj = obj;
        }
        @Override
        public void execute(final PersistentWriteExecutor executor) {
            executor.createOrUpdate(obj);
        }
    }

    private static class DeleteVariableCommand implements Command {
        protected String id;
        DeleteVariableCommand(final String id) {
            this.id = id;
        }
        @Override
        public void execute(final PersistentWriteExecutor executor) {
            executor.delete(id);
        }
    }

    /**
     * Each queued operation holds its arguments and forwards them to the matching executor method.
     */
    private static interface Command {
        void execute(PersistentWriteExecutor executor);
    }
}
