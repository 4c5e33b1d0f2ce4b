/*
 * Runs variable writes inside one transactional context that is opened on the first write and kept
 * across later writes until commit or rollback. Deletes go straight to the context, while creates,
 * updates and metadata slot updates are handed to the template together with that context. Commit
 * and rollback both close the context and clear the field, so the next write opens a fresh
 * transaction.
 */
package com.obmenix.varlib.impl;

import com.obmenix.botzware.exceptions.nbVarException;
import com.obmenix.botzware.interfaces.nbVarAccessContext;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.Persistent;
import com.obmenix.varlib.PersistentWriteExecutor;
import com.obmenix.varlib.VarLibDataAccessException;
import com.obmenix.varlib.VarLibTemplate;

public class PersistentWriteExecutorImpl
		implements PersistentWriteExecutor
{
	private final VarLibTemplate _template;
	/**
	 * Null between transactions; it is set by the first write after construction, commit or
	 * rollback.
	 */
	private nbVarAccessContext _context;

	public PersistentWriteExecutorImpl( VarLibTemplate template )
	{
		_template = template;
	}

	@Override
	public void delete( String id )
	{
		createContextIfNecessary();
		try
		{
			_context.deleteVariable( id );
		}
		catch ( nbVarException e )
		{
			throw new VarLibDataAccessException( "Unable to delete variable [" + id + "]", e );
		}
	}

	@Override
	public void createOrUpdate( Persistent obj )
	{
		createContextIfNecessary();
		_template.createOrUpdate( _context, obj );
	}

	@Override
	public void setSlotValue( String id, String name, nbVarValue slot )
	{
		createContextIfNecessary();
		_template.updateMetaDataSlotValue( _context, id, name, slot );
	}

	private void createContextIfNecessary()
	{
		try
		{

			if ( _context == null )
			{
				// Assigned before the transaction starts so that, if starting throws, the catch
				// block can close this context and reset the field.
				_context = _template.getVarLib().createFloatingContextCheckClsDef();

				_context.startTransactionContext();
			}

		}
		catch ( nbVarException e )
		{
			if ( _context != null )
			{
				_context.closeContext();

				_context = null;
			}

			throw new VarLibDataAccessException( "Unable to create context", e );
		}
	}

	@Override
	public void commit()
	{
		// With no write since the last commit or rollback there is no context, so this does
		// nothing.
		if ( _context != null )
		{
			try
			{
				_context.commitTransactionContext();
			}
			catch ( nbVarException e )
			{
				throw new VarLibDataAccessException( "Unable to commit transaction", e );
			}
			finally
			{
				// The context is closed whether the commit succeeds or throws, and the next write
				// opens a new one.
				_context.closeContext();
				_context = null;
			}
		}
	}

	@Override
	public void rollback()
	{
		if ( _context != null )
		{
			try
			{
				_context.rollbackTransactionContext();
			}
			catch ( nbVarException e )
			{
				throw new VarLibDataAccessException( "Unable to rollback transaction", e );
			}
			finally
			{
				_context.closeContext();
				_context = null;
			}
		}
	}
}
