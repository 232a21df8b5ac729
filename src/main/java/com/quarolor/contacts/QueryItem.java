/*
 * Mutable holder for one batch query entry, with start fixed at zero and count and opmd5 supplied
 * by the caller.
 */
package com.quarolor.contacts;

public final class QueryItem
{

    public String id;
    public int start;
    public int count;
    public String opmd5;

    public QueryItem(String id, int count, String opMd5)
    {
        this.id = id;
        start = 0;
        this.count = count;
        opmd5 = opMd5;
    }
}
