/*
 * A Binder interface that reports task progress as a single int status.
 */
package com.cyrolix.payment;

import android.os.IInterface;
import android.os.RemoteException;

public interface TaskCallback extends IInterface {
		
		public abstract void onTaskProgress(int status) throws RemoteException;

}
