/*
 * A Binder base for the payment API. Subclasses implement notifyPayResult and queryPayInfo.
 * onTransact checks the interface descriptor of each incoming parcel, reads the arguments and
 * calls the matching method.
 */
package com.cyrolix.payment;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PayApiStub extends Binder implements PayApiInterface {
	
	final static String DESCRIPTOR = "com.cyrolix.payment.PayApiIFC";
	/**
	 * Codes count up from FIRST_CALL_TRANSACTION: queryPayInfo is +0, notifyPayResult +1,
	 * setCallBack +2 and setPayCode +3. A client must use the same numbering, or its calls reach
	 * the wrong case.
	 */
	final static  int  TRANSACTION_queryPayInfo = IBinder.FIRST_CALL_TRANSACTION;
	final static  int  TRANSACTION_notifyPayResult = IBinder.FIRST_CALL_TRANSACTION + 1;
	final static  int  TRANSACTION_setCallBack = IBinder.FIRST_CALL_TRANSACTION + 2;
	final static  int  TRANSACTION_setPayCode = IBinder.FIRST_CALL_TRANSACTION + 3;
	 
    public PayApiStub () {
     this.attachInterface(this, DESCRIPTOR);
    }

	public IBinder asBinder() { return this;	}
	
	public boolean onTransact( int code, Parcel data, Parcel reply, int flags) throws RemoteException {
	     boolean handled = false;
	     switch (code) {
	     case IBinder.INTERFACE_TRANSACTION: {
				 reply.writeString(DESCRIPTOR);
				handled = true;
				break;
			}
	 
         case TRANSACTION_notifyPayResult: {
         data.enforceInterface(DESCRIPTOR);
         // Arguments are read in the order the caller wrote them: an int where any non-zero value
         // means success, then the error code, then the message.
         notifyPayResult(data.readInt() != 0, data.readInt(), data.readString());
         reply.writeNoException();
         handled = true;
         break;
         }     

         case TRANSACTION_queryPayInfo: {
        	 data.enforceInterface(DESCRIPTOR);
        	 String _result = queryPayInfo(data.readString());
        	 // writeNoException goes before the result so the reader sees the exception header
        	 // first and then the string.
        	 reply.writeNoException();
        	 reply.writeString(_result);
          handled = true;
          break;
        	 }	 
         case TRANSACTION_setPayCode:
             {
                 data.enforceInterface(DESCRIPTOR);
                 // the callback is read but not kept
                 TaskCallbackStub.asInterface(data.readStrongBinder());
                 reply.writeNoException();
                 handled = true;
                 break;
             }  	
         case TRANSACTION_setCallBack:
             {
                 data.enforceInterface(DESCRIPTOR);
                 // the callback is read but not kept
                 TaskCallbackStub.asInterface(data.readStrongBinder());
                 reply.writeNoException();
                 handled = true;
                 break;
             }   
         // Unlisted codes go to Binder.onTransact, and its result is returned as handled.
         default:
             handled = super.onTransact(code, data, reply, flags);
             break;
         }
         return handled;
     }

}
