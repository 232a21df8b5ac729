/*
 * Plain holder: items starts as an empty list, while tracks stays null until assigned.
 */
package com.quarolor.data.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * What an inline page shows: ticker entries (items) and its tracks as the server sent them.
 */
public class TabContent {
    public List items = new ArrayList();
    public JSONArray tracks;
}
