package com.cyrolix.payment;

import java.util.TimerTask;

final class PeriodicTaskRunner extends TimerTask {
	
	  private PaymentProcessor task;
	    
	  public PeriodicTaskRunner(PaymentProcessor paymentTask) { 
		  task = paymentTask;
	  }//constructor  *end: PeriodicTaskRunner(PaymentProcessor)
	    
	  /**
	   * Catches every exception, because an exception thrown out of a TimerTask stops its Timer
	   * and all later runs.
	   */
	  public final void run() {
	    try {
	      task.pay(); 
	    } 

	    catch (Exception e) { //handler simple exception 
	      e.printStackTrace();
	    } 
	  }//run() *end: run()
	  
}//class PeriodicTaskRunner *end: PeriodicTaskRunner
