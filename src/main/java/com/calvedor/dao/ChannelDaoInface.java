/*
 * Declares a cache contract for feed items: add one ChannelItem, delete or update rows matched by
 * a where clause with bound values, read one or many rows as string maps, or clear the table.
 */
package com.calvedor.dao;

import android.content.ContentValues;

import com.talrania.helputil.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {

	public boolean addCache(ChannelItem feed);

	public boolean deleteCache(String where, String[] whereValue);

	public boolean updateCache(ContentValues update, String where, String[] whereValue);

	public Map<String, String> viewCache(String where, String[] whereValue);

	public List<Map<String, String>> listCache(String where, String[] whereValue);

	public void clearFeedTable();

}
