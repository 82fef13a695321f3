/*
 * Holds the fixed list of identity document type labels, ending with a catch-all entry.
 */
package com.cyrolix.payment;

public final class CertificateTypes {
	   
	    protected static final String[] certificateTypes =
	    {  "身份证",    "军官证",   "护照",   "回乡证",   "台胞证",  
           "警官证",    "士兵证",    "其他" };
	
}
