/*
 * Backs the static AssortView.handler. Message 1 calls showContent and message 2 calls hideError
 * on the AssortView carried in obj; other codes do nothing. An obj that is not an AssortView fails
 * the cast.
 */
package com.quarolor.ui.view;

import android.os.Handler;
import android.os.Message;

final class ViewHandler extends Handler
{

    ViewHandler()
    {
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        AssortView assortview = (AssortView)message.obj;
        switch(message.what)
        {
        case 1:
            assortview.showContent();
            break;
        case 2:
            assortview.hideError();
            break;
        default:
            break;
        }
    }
}
