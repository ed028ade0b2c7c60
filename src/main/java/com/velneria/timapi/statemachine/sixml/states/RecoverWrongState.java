/*
 * State entered to recover from a wrong-state reply: on entry it marks the context as recovering
 * and asks the terminal for its status. A status reply is processed and leads to
 * RecoverWrongStateRetry, while busy or error replies clear the recovering mark and pending flags,
 * report the error and go to ErrorState. Events not overridden here are handled as DefaultState
 * defines them.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * State RecoverWrongState. 
 */	
public class RecoverWrongState extends DefaultState
{			
	static final String CLASS_NAME = 
			"com.velneria.timapi.statemachine.sixml.states.RecoverWrongState";		
	
	public static class Factory implements SixmlStateFactories.Factory
	{
		@Override
		public AbstractState createState(AbstractContext context)
		{
			return new RecoverWrongState(context);
		}
	}
	
	/**
	 * Constructor with state machine context.
	 * 
	 * @param context State machine context.
	 */
	public RecoverWrongState(final AbstractContext context)
	{
		super(context);		
	}
	
	@Override
	public void enterState()
		throws Exception
	{
		super.enterState();
		
		// The mark is set before the status request; LoggingOut.responseWrongState reads it to
		// tell a failed recovery apart from a first wrong-state reply.
		getContext().actionSetRecoveringWrongState();	
				
		try {
			// Request the status of the terminal before retrying.
			getContext().actionTerminalStatus();
		} catch (final Throwable t) {
			// If the status request throws, the throwable is logged, the state goes to ErrorState,
			// and the recovering mark stays set.
			logger.log(Level.WARNING, "Exception", t);
			getContext().setState(new ErrorState(getContext()));
		}
	}

	@Override
	public void responseBusy() 
		throws Exception
	{
		// Busy and error replies are handled alike: the recovery is abandoned, its mark and the
		// pending flags are cleared, and the error is processed.
		getContext().actionClearRecoveringWrongState();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionProcessResponseError();
		getContext().setState(new ErrorState(getContext()));
	}
	
	@Override
	public void responseError() 
		throws Exception
	{
		getContext().actionClearRecoveringWrongState();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionProcessResponseError();
		getContext().setState(new ErrorState(getContext()));
	}
	
	@Override
	public void responseRequest() 
		throws Exception
	{
		// The status reply is processed before the move to RecoverWrongStateRetry.
		getContext().actionProcessResponseTerminalStatus();
		getContext().setState(new RecoverWrongStateRetry(getContext()));
	}
}
