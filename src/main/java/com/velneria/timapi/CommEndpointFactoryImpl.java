/*
 * Picks which communication endpoint class to build from an integer kind fixed at construction.
 * Kind 0 yields a PCL endpoint and every other value an intent endpoint, each given the same
 * terminal, settings and listener.
 */
package com.velneria.timapi;

import com.velneria.timapi.comm.CommEndpoint;
import com.velneria.timapi.comm.CommEndpointFactory;
import com.velneria.timapi.comm.CommListener;
import com.velneria.timapi.comm.IntentCommEndpoint;
import com.velneria.timapi.comm.PclCommEndpoint;

public final class CommEndpointFactoryImpl implements CommEndpointFactory {

	
	public final int endpointKind;
	
	/**
	 * @param endpointKind 0 for pcl-endpoints, any other value for intent-endpoints
	 */
	public CommEndpointFactoryImpl(final int endpointKind) {
		this.endpointKind = endpointKind;
	}
	
	
    /**
     * {@inheritDoc}.
     */
    @Override
    public final CommEndpoint createEndpoint(final Terminal terminal, final TerminalSettingsImmutable tmlSetImm,
                                                                                        final CommListener commListener) {
    	CommEndpoint res = null;
    	// Any value other than 0, negatives included, lands in the default branch: kind 1 or -5
    	// both produce an IntentCommEndpoint.
    	switch (endpointKind) {
    	case 0: // endpoints used by PCL
    		res = new PclCommEndpoint(terminal, tmlSetImm, commListener);
    		break;
    		
    	default: // endpoints used by intent
    		res = new IntentCommEndpoint(terminal, tmlSetImm, commListener);
    	};
        return res;
    }

}
