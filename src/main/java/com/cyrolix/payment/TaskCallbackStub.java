/*
 * A Binder base for progress callbacks. asInterface turns an IBinder into a TaskCallback, and
 * onTransact decodes incoming calls into onTaskProgress on the subclass.
 */
package com.cyrolix.payment;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class TaskCallbackStub extends Binder implements TaskCallback {
    static final String DESCRIPTOR = "com.cyrolix.payment.ITaskCallback";
    static final int TRANSACTION_onTaskProgress = IBinder.FIRST_CALL_TRANSACTION;

    public TaskCallbackStub () {
        this.attachInterface(this, DESCRIPTOR);
    }

 /**
  * Returns null for a null binder. It returns the local object when queryLocalInterface finds a
  * TaskCallback for this descriptor, and otherwise wraps the binder in a TaskCallbackProxy.
  */
 public static TaskCallback asInterface(IBinder obj) {
     if (obj == null) {
         return null;
     }
     IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

     return ((iin == null) || (!(iin instanceof TaskCallback)))
         ? new TaskCallbackProxy(obj)
         : ((TaskCallback)iin);
 }


 public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
     boolean handled = false;
     switch (code)
     {
         case IBinder.INTERFACE_TRANSACTION:
         {
             reply.writeString(DESCRIPTOR);
             handled = true;
             break;
         }

        case TRANSACTION_onTaskProgress:
        {
            // Rejects parcels written for another descriptor before reading the single status int.
            data.enforceInterface(DESCRIPTOR);
            onTaskProgress(data.readInt());
            reply.writeNoException();
            handled = true;
            break;
        }
        default:
        {
            // Other codes go to Binder.onTransact, and its result is returned as handled.
            handled = super.onTransact(code, data, reply, flags);
            break;
        }
    }

    return handled;
}


}
