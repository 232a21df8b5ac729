/*
 * Mutable holder for one request and its outcome, starting unfinished with resultCode -1.
 */
package com.quarolor.crbt;

import com.quarolor.contacts.ContactInfo;

public final class RequestParams {
    public ContactInfo request;
    public String url;
    public String message;
    public Object data;
    public boolean finished;
    public int resultCode;
    
    public RequestParams() {
        finished = false;
        resultCode = -1;
    }
}
