package com.cyrolix.payment;

import android.os.IInterface;

/**
 * Remote payment interface served by PayApiStub. Each method there has its own transaction code.
 */
public interface PayApiInterface extends IInterface {
 
     /**
     * Notifies the service of a payment result.
     * @param bSuccess whether the payment succeeded
     * @param errorcode the error code of the operation
     * @param message the message describing the result
      */

	    public abstract void notifyPayResult(boolean bSuccess, int errorcode, String message);
	    
	    
	    /**
	     * Queries the pay information.
	     * @return <code>String</code> payinfo.
	     */
	    public abstract String queryPayInfo(String mobile);
	

}
