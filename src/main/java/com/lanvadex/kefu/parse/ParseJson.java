/*
 * Turns a JSON query response into row data for list views. getDATA reads TOTALROWCOUNT and the
 * QUERY object, then uses the view item name to pick a pair of helpers. A get…DATA method scans
 * the COLUMNS array once and records where each known column name sits; the matching add… method
 * then walks every row of the DATA array and copies the values at those positions into a Hashtable
 * keyed by fixed property names. Each row becomes a one-entry Hashtable whose key is the view item
 * name and whose value is that property table. Every add… method inserts into the shared instance
 * list arrayListHashtable and returns that same list, so results build up across calls on one
 * instance.
 */
package com.lanvadex.kefu.parse;

import android.content.Context;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance carries state between calls: the row list, the last total row count and the
 * isInitialized flag. Reusing an instance therefore changes what later calls return, while a new
 * instance starts with an empty list and the flag false.
 */
public class ParseJson
{
	
	/**
	 * Gate checked by getDATA before any rows are built. Within this class it becomes true only
	 * when getDATA receives a view item name that matches none of the five known names. From then
	 * on getDATA on this instance still parses the response and updates totalRowCount, but builds
	 * no rows and returns null.
	 */
	public boolean isInitialized = false; 
	/**
	 * Copied from the response's TOTALROWCOUNT on each getDATA call, before the columns are read,
	 * and reset to 0 when a JSONException is raised during parsing. It comes from the response and
	 * is not counted from DATA, so it need not equal the number of rows built.
	 */
	public int totalRowCount = 0;  
	/**
	 * Shared output list that every add… method inserts into and returns. Nothing in this class
	 * clears it, so rows from earlier calls stay. Each element is a Hashtable with one key, the
	 * view item name, which maps to a Hashtable of property name to string value.
	 */
	public ArrayList<Hashtable<String, Hashtable<String, String>>> arrayListHashtable= new ArrayList<Hashtable<String, Hashtable<String, String>>>();
	/**
	 * Expects JsonData to be an object holding an integer TOTALROWCOUNT and a QUERY object, which
	 * in turn holds a COLUMNS array of column names and a DATA array of row arrays. While
	 * isInitialized is false, viewItemName must be non-null, because equalsIgnoreCase is called on
	 * it directly; it chooses which column map and row builder run. Returns the shared row list on
	 * success. Returns null when parsing fails, when the name is unknown, when a row cannot be
	 * built, or when isInitialized was already true.
	 */
	public  ArrayList<Hashtable<String, Hashtable<String, String>>> getDATA(Context context, String JsonData, String viewItemName)
	{
		// Stays null unless one of the five known branches runs and its add… call succeeds; every
		// failure path leaves it null.
		ArrayList<Hashtable<String, Hashtable<String, String>>> listViewData = null;
		JSONObject JResponse, JQuery;
		JSONArray JQueryColumns, JQueryData;
			
		try {
			// A malformed string makes this constructor throw JSONException, which the catch below
			// turns into a null result with totalRowCount set to 0.
			JResponse = new JSONObject(JsonData);		
			JQuery = JResponse.getJSONObject("QUERY");
			// Read before COLUMNS and before the isInitialized check, so totalRowCount is
			// refreshed on every call that gets this far, even when no rows are built afterwards.
			// A missing TOTALROWCOUNT, or one that cannot be read as an int, throws and skips all
			// row building.
			totalRowCount = JResponse.getInt("TOTALROWCOUNT");
			// The columns array is fetched for every call, but the DATA array is fetched only
			// inside a recognised branch, after the column map is built.
			JQueryColumns = JQuery.getJSONArray("COLUMNS");
			
			if(!isInitialized)
			{
				// With the flag false, exactly one of the branches below runs. Matching ignores
				// case, so "listviewitem" also selects this first branch, but the row key set
				// later uses viewItemName exactly as passed.
				if(viewItemName.equalsIgnoreCase("ListViewItem"))
				{
					// Column positions must be known before rows are read, because the add…
					// methods look values up by these cached indices. If getListViewItemDATA fails
					// it returns null; addListViewItem then fails on the first row and returns
					// null. With an empty DATA array it instead returns the shared list unchanged.
					ListViewRowData listViewRowData = getListViewItemDATA(context, JQueryColumns);
					// A missing DATA entry throws JSONException here, after the columns were
					// mapped, and the catch below returns null.
					JQueryData = JQuery.getJSONArray("DATA");
					listViewData = addListViewItem(context,listViewRowData, JQueryData, viewItemName);
				}
				else if(viewItemName.equalsIgnoreCase("BiLineListViewItem"))
				{
					// Same three steps as the branch above, with the column set for two-line
					// items: map positions, fetch DATA, build rows.
					BiLineListViewData  BiLineListViewData = getBiLineListViewItemDATA(context, JQueryColumns);
					JQueryData = JQuery.getJSONArray("DATA");
					listViewData = addBiLineListViewItem(context,BiLineListViewData, JQueryData, viewItemName);
				}
				else if(viewItemName.equalsIgnoreCase("WebSiteListViewItem"))
				{
					WebSiteListViewData  webSiteListViewData = getWebSiteListViewDATA(context, JQueryColumns);
					JQueryData = JQuery.getJSONArray("DATA");
					listViewData = addWebSiteListViewItem(context,webSiteListViewData, JQueryData, viewItemName);
				}
				else if(viewItemName.equalsIgnoreCase("HotLineListViewItem"))
				{
					HotLineListViewData  hotLineListViewData = getHotLineListViewDATA(context, JQueryColumns);
					JQueryData = JQuery.getJSONArray("DATA");
					listViewData = addHotLineListViewItem(context,hotLineListViewData, JQueryData, viewItemName);
				}
				else if(viewItemName.equalsIgnoreCase("ComplexListViewItem"))
				{
					ComplexListViewData complexListViewData = getComplexListViewItemDATA(context, JQueryColumns);
					JQueryData = JQuery.getJSONArray("DATA");
					listViewData = addComplexListViewItem(context,complexListViewData, JQueryData, viewItemName);
				}
				else
				{
					// Any other name, for example "GridItem", builds nothing and sets
					// isInitialized. After that, every later getDATA call on this instance returns
					// null, even with a known name.
					isInitialized = true;
				}
			}
		
		} catch (JSONException e) {
			// Only JSONException is caught here. Exceptions of other types, such as a
			// NullPointerException for a null viewItemName, pass on to the caller.
			e.printStackTrace();
			// After a failure the count reads 0, even if TOTALROWCOUNT had already been stored
			// from this response before a later key was found missing.
			totalRowCount = 0;
		}
								
		
		// On success this is the same list object as arrayListHashtable, not a copy, so a caller
		// that changes it changes the instance's shared list.
		return listViewData;
	}
	
	/**
	 * Builds the column map for single-text items. Each recognised column name, compared ignoring
	 * case, stores its position j in the matching *_IDX field; names not listed are ignored.
	 * Fields for columns that never appear keep -1, which addListViewItem reads as absent.
	 * Example: COLUMNS ["Text","Tag","Extra"] gives TEXT_IDX 0 and TAG_IDX 1, and every other
	 * index stays -1. Returns null if any entry cannot be read as a string.
	 */
	public ListViewRowData getListViewItemDATA(Context context, JSONArray JQueryColumns )
	{
		ListViewRowData listViewRowData = null;
		try {
			listViewRowData = new ListViewRowData();
			// With an empty COLUMNS array the loop does not run and every index stays -1, so each
			// DATA row later becomes an empty property table.
			int columnCount = JQueryColumns.length();
			for ( int j= 0; j < columnCount; j++)
			{
				// The else-if chain stops at the first matching name, and since the names all
				// differ, at most one field is set per column. A name repeated in COLUMNS
				// overwrites the earlier position, so the last occurrence wins.
				if(JQueryColumns.getString(j).equalsIgnoreCase("TEXT"))
				{
					listViewRowData.TEXT_IDX = j;
				}
				else if(JQueryColumns.getString(j).equalsIgnoreCase("TEXTCOLOR"))
				{
					listViewRowData.TEXTCOLOR_IDX = j;
				}
				else if(JQueryColumns.getString(j).equalsIgnoreCase("TEXTSIZE"))
				{
					listViewRowData.TEXTSIZE_IDX = j;
				}
				else if(JQueryColumns.getString(j).equalsIgnoreCase("TEXTLENGTH"))
				{
					listViewRowData.TEXTLENGTH_IDX = j;
				}
				else if(JQueryColumns.getString(j).equalsIgnoreCase("TAG"))
				{
					listViewRowData.TAG_IDX = j;
				}
				else if(JQueryColumns.getString(j).equalsIgnoreCase("CLICK"))
				{
					listViewRowData.CLICK_IDX = j;
				}
				else if(JQueryColumns.getString(j).equalsIgnoreCase("CHECKED"))
				{
					listViewRowData.CHECKED_IDX = j;
				}
				else if(JQueryColumns.getString(j).equalsIgnoreCase("HASDIVIDER"))
				{
					listViewRowData.HASDIVIDER_IDX = j;
				}
				else if(JQueryColumns.getString(j).equalsIgnoreCase("DIVIDERLINE"))
				{
					listViewRowData.DIVIDERLINE_IDX = j;
				}
				else if(JQueryColumns.getString(j).equalsIgnoreCase("SINGLELINE"))
				{
					listViewRowData.SINGLELINE_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("ARROW"))
				{
					listViewRowData.ARROW_IDX = j;
				}
				else if(JQueryColumns.getString(j).equalsIgnoreCase("PRESSEDBACKGROUND"))
				{
					listViewRowData.PRESSEDBACKGROUND_IDX = j;
				}
				else if(JQueryColumns.getString(j).equalsIgnoreCase("BACKGROUNDIMAGE"))
				{
					listViewRowData.BACKGROUNDIMAGE_IDX = j;
				}
				else if(JQueryColumns.getString(j).equalsIgnoreCase("LISTVIEWSELECTVALUE"))
				{
					listViewRowData.LISTVIEWSELECTVALUE_IDX = j;
				}
				else if(JQueryColumns.getString(j).equalsIgnoreCase("LISTVIEWSELECTTEXT"))
				{
					listViewRowData.LISTVIEWSELECTTEXT_IDX = j;
				}
				
			}
		} catch (JSONException e) {
			// The partly filled map is dropped, so callers receive null rather than a map with
			// some positions missing.
			e.printStackTrace();
			return null;
		}
		
		return listViewRowData;
	}
	
	/**
	 * Column map for web site items, built the same way as getListViewItemDATA. Here each name is
	 * tested with its own if rather than an else-if chain, so every column is compared against all
	 * names. Because the names differ, the outcome is the same as a chain; it only takes more
	 * comparisons.
	 */
	public WebSiteListViewData getWebSiteListViewDATA(Context context, JSONArray JQueryColumns )
	{
		WebSiteListViewData  webSiteListViewData = null;
		try {
			webSiteListViewData = new WebSiteListViewData();
			int columnCount = JQueryColumns.length();
			for ( int j = 0; j < columnCount; j++)
			{
				// getString is called again for each comparison. An unreadable entry throws on the
				// first call and leaves the method through the catch.
				if(JQueryColumns.getString(j).equalsIgnoreCase("NAME"))
				{
					webSiteListViewData.NAME_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("ADDRESS"))
				{
					webSiteListViewData.ADDRESS_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("OPENTIME"))
				{
					webSiteListViewData.OPENTIME_IDX = j;
				}
				// Matching compares whole strings, so a column named TIMECOLOR sets only
				// TIMECOLOR_IDX and never TIME_IDX.
				if(JQueryColumns.getString(j).equalsIgnoreCase("TIME"))
				{
					webSiteListViewData.TIME_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("PHONE"))
				{
					webSiteListViewData.PHONE_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("NAMECOLOR"))
				{
					webSiteListViewData.NAMECOLOR_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("ADDRESSCOLOR"))
				{
					webSiteListViewData.ADDRESSCOLOR_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("OPENTIMECOLOR"))
				{
					webSiteListViewData.OPENTIMECOLOR_IDX = j;
				}
				
				if(JQueryColumns.getString(j).equalsIgnoreCase("TIMECOLOR"))
				{
					webSiteListViewData.TIMECOLOR_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("PHONECOLOR"))
				{
					webSiteListViewData.PHONECOLOR_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("NAMESIZE"))
				{
					webSiteListViewData.NAMESIZE_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("ADDRESSSIZE"))
				{
					webSiteListViewData.ADDRESSSIZE_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("OPENTIMESIZE"))
				{
					webSiteListViewData.OPENTIMESIZE_IDX = j;
				}
				
				if(JQueryColumns.getString(j).equalsIgnoreCase("TIMESIZE"))
				{
					webSiteListViewData.TIMESIZE_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("PHONESIZE"))
				{
					webSiteListViewData.PHONESIZE_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("ICON"))
				{
					webSiteListViewData.ICON_IDX = j;
				}
				
				if(JQueryColumns.getString(j).equalsIgnoreCase("WEBSITEIMAGE"))
				{
					webSiteListViewData.WEBSITEIMAGE_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("HEIGHT"))
				{
					webSiteListViewData.HEIGHT_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("HASDIVIDER"))
				{
					webSiteListViewData.HASDIVIDER_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("DIVIDERLINE"))
				{
					webSiteListViewData.DIVIDERLINE_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("PRESSEDBACKGROUND"))
				{
					webSiteListViewData.PRESSEDBACKGROUND_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("BACKGROUNDIMAGE"))
				{
					webSiteListViewData.BACKGROUNDIMAGE_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("CLICK"))
				{
					webSiteListViewData.CLICK_IDX = j;
				}
				// ICON_CLICK, with its underscore, is a name separate from ICON and CLICK and maps
				// to its own index.
				if(JQueryColumns.getString(j).equalsIgnoreCase("ICON_CLICK"))
				{
					webSiteListViewData.ICON_CLICK_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("WEBSITE_CLICK"))
				{
					webSiteListViewData.WEBSITE_CLICK_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("LISTVIEWSELECTVALUE"))
				{
					webSiteListViewData.LISTVIEWSELECTVALUE_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("LISTVIEWSELECTTEXT"))
				{
					webSiteListViewData.LISTVIEWSELECTTEXT_IDX = j;
				}
				
			}
		} catch (JSONException e) {
			// Returns null, and addWebSiteListViewItem then fails on the first row of a non-empty
			// DATA array.
			e.printStackTrace();
			return null;
		}
		
		return webSiteListViewData;
	}
	
	/**
	 * Column map for hot line items, in the same independent-if style as getWebSiteListViewDATA.
	 * Besides the text, colour and size columns, it maps image, click and length columns such as
	 * PHONEIMAGE, ARROW_CLICK, SERVICETIMELENGTH and CALLCHARGELENGTH. An unrecognised name is
	 * skipped without error.
	 */
	public HotLineListViewData getHotLineListViewDATA(Context context, JSONArray JQueryColumns )
	{
		HotLineListViewData hotLineListViewData= null;
		try {
			hotLineListViewData = new HotLineListViewData();
			int columnCount = JQueryColumns.length();
			for ( int j = 0; j < columnCount; j++)
			{
				if(JQueryColumns.getString(j).equalsIgnoreCase("NAME"))
				{
					hotLineListViewData.NAME_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("SERVICETIME"))
				{
					hotLineListViewData.SERVICETIME_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("CALLCHARGE"))
				{
					hotLineListViewData.CALLCHARGE_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("PHONE"))
				{
					hotLineListViewData.PHONE_IDX = j;
				}
				// PHONEIMAGE_IDX is declared last in HotLineListViewData but is matched here next
				// to the other phone columns. Declaration order has no effect on lookup.
				if(JQueryColumns.getString(j).equalsIgnoreCase("PHONEIMAGE"))
				{
					hotLineListViewData.PHONEIMAGE_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("NAMECOLOR"))
				{
					hotLineListViewData.NAMECOLOR_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("SERVICETIMECOLOR"))
				{
					hotLineListViewData.SERVICETIMECOLOR_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("CALLCHARGECOLOR"))
				{
					hotLineListViewData.CALLCHARGECOLOR_IDX = j;
				}
				
				if(JQueryColumns.getString(j).equalsIgnoreCase("PHONECOLOR"))
				{
					hotLineListViewData.PHONECOLOR_IDX = j;
				}
				
				if(JQueryColumns.getString(j).equalsIgnoreCase("NAMESIZE"))
				{
					hotLineListViewData.NAMESIZE_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("SERVICETIMESIZE"))
				{
					hotLineListViewData.SERVICETIMESIZE_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("CALLCHARGESIZE"))
				{
					hotLineListViewData.CALLCHARGESIZE_IDX = j;
				}
				
				if(JQueryColumns.getString(j).equalsIgnoreCase("PHONESIZE"))
				{
					hotLineListViewData.PHONESIZE_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("ICON"))
				{
					hotLineListViewData.ICON_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("ARROW"))
				{
					hotLineListViewData.ARROW_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("HEIGHT"))
				{
					hotLineListViewData.HEIGHT_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("HASDIVIDER"))
				{
					hotLineListViewData.HASDIVIDER_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("DIVIDERLINE"))
				{
					hotLineListViewData.DIVIDERLINE_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("BACKCOLOR"))
				{
					hotLineListViewData.BACKCOLOR_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("BACKGROUNDIMAGE"))
				{
					hotLineListViewData.BACKGROUNDIMAGE_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("CLICK"))
				{
					hotLineListViewData.CLICK_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("ICON_CLICK"))
				{
					hotLineListViewData.ICON_CLICK_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("ARROW_CLICK"))
				{
					hotLineListViewData.ARROW_CLICK_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("LISTVIEWSELECTVALUE"))
				{
					hotLineListViewData.LISTVIEWSELECTVALUE_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("LISTVIEWSELECTTEXT"))
				{
					hotLineListViewData.LISTVIEWSELECTTEXT_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("SERVICETIMELENGTH"))
				{
					hotLineListViewData.SERVICETIMELENGTH_IDX = j;
				}
				if(JQueryColumns.getString(j).equalsIgnoreCase("CALLCHARGELENGTH"))
				{
					hotLineListViewData.CALLCHARGELENGTH_IDX = j;
				}
				
			}
		} catch (JSONException e) {
			// Any unreadable column name discards the whole map and yields null.
			e.printStackTrace();
			return null;
		}
		
		return hotLineListViewData;
	}

	
	/**
	 * Column map for two-line items, using an else-if chain like getListViewItemDATA. The
	 * recognised names cover title and time text with their colours and sizes, plus height, image,
	 * text spacing, divider, arrow, background, click and selection columns.
	 */
	public BiLineListViewData getBiLineListViewItemDATA(Context context,  JSONArray JQueryColumns )
	{
		BiLineListViewData biLineListViewData = null;
		try {
			biLineListViewData = new BiLineListViewData();
			int columnCount = JQueryColumns.length();
			for ( int j = 0; j < columnCount; j++)
			{
				// Example: COLUMNS ["TITLE","TIME","HEIGHT"] gives TITLE_IDX 0, TIME_IDX 1 and
				// HEIGHT_IDX 2, and every other index stays -1.
				if(JQueryColumns.getString(j).equalsIgnoreCase("TITLE"))
				{
					biLineListViewData.TITLE_IDX = j;
				}
				else if(JQueryColumns.getString(j).equalsIgnoreCase("TITLECOLOR"))
				{
					biLineListViewData.TITLECOLOR_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("TITLESIZE"))
				{
					biLineListViewData.TITLESIZE_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("TIME"))
				{
					biLineListViewData.TIME_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("TIMECOLOR"))
				{
					biLineListViewData.TIMECOLOR_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("TIMESIZE"))
				{
					biLineListViewData.TIMESIZE_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("HEIGHT"))
				{
					biLineListViewData.HEIGHT_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("IMAGE"))
				{
					biLineListViewData.IMAGE_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("TEXTSPACING"))
				{
					biLineListViewData.TEXTSPACING_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("HASDIVIDER"))
				{
					biLineListViewData.HASDIVIDER_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("DIVIDERLINE"))
				{
					biLineListViewData.DIVIDERLINE_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("ARROW"))
				{
					biLineListViewData.ARROW_IDX = j;
				}
				else if(JQueryColumns.getString(j).equalsIgnoreCase("PRESSEDBACKGROUND"))
				{
					biLineListViewData.PRESSEDBACKGROUND_IDX = j;
				}
				else if(JQueryColumns.getString(j).equalsIgnoreCase("BACKGROUNDIMAGE"))
				{
					biLineListViewData.BACKGROUNDIMAGE_IDX = j;
				}
				else if(JQueryColumns.getString(j).equalsIgnoreCase("CLICK"))
				{
					biLineListViewData.CLICK_IDX = j;
				}
				else if(JQueryColumns.getString(j).equalsIgnoreCase("LISTVIEWSELECTVALUE"))
				{
					biLineListViewData.LISTVIEWSELECTVALUE_IDX = j;
				}
				else if(JQueryColumns.getString(j).equalsIgnoreCase("LISTVIEWSELECTTEXT"))
				{
					biLineListViewData.LISTVIEWSELECTTEXT_IDX = j;
				}
			}
		} catch (JSONException e) {
			// On failure no partial map escapes; null is returned instead.
			e.printStackTrace();
			return null;
		}
			
		return biLineListViewData;
	}
	
	/**
	 * Column map for complex items, following the same else-if pattern. The four tip columns
	 * TIPTL, TIPTR, TIPBL and TIPBR each get their own index. Alongside them are shared tip colour
	 * and size columns, content text columns, image and background columns, and CLICK, CHECKED and
	 * VALUE.
	 */
	public ComplexListViewData getComplexListViewItemDATA(Context context,  JSONArray JQueryColumns )
	{
		ComplexListViewData complexListViewData = null;
		
		try {
			complexListViewData = new ComplexListViewData();
			int columnCount = JQueryColumns.length();
			for ( int j = 0; j < columnCount; j++)
			{
				if(JQueryColumns.getString(j).equalsIgnoreCase("TIPTL"))
				{
					complexListViewData.TIPTL_IDX = j;
				}
				else if(JQueryColumns.getString(j).equalsIgnoreCase("TIPTR"))
				{
					complexListViewData.TIPTR_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("TIPBL"))
				{
					complexListViewData.TIPBL_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("TIPBR"))
				{
					complexListViewData.TIPBR_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("TIPCOLOR"))
				{
					complexListViewData.TIPCOLOR_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("TIPTEXTSIZE"))
				{
					complexListViewData.TIPTEXTSIZE_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("CONTENT"))
				{
					complexListViewData.CONTENT_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("CONTENTCOLOR"))
				{
					complexListViewData.CONTENTCOLOR_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("CONTENTTEXTSIZE"))
				{
					complexListViewData.CONTENTTEXTSIZE_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("IMAGE"))
				{
					complexListViewData.IMAGE_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("IMAGEPADDING"))
				{
					complexListViewData.IMAGEPADDING_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("BACKGROUNDIMAGE"))
				{
					complexListViewData.BACKGROUNDIMAGE_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("BACKCOLOR"))
				{
					complexListViewData.BACKCOLOR_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("CLICK"))
				{
					complexListViewData.CLICK_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("CHECKED"))
				{
					complexListViewData.CHECKED_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("VALUE"))
				{
					complexListViewData.VALUE_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("LISTVIEWSELECTVALUE"))
				{
					complexListViewData.LISTVIEWSELECTVALUE_IDX = j;
				}
				
				else if(JQueryColumns.getString(j).equalsIgnoreCase("LISTVIEWSELECTTEXT"))
				{
					complexListViewData.LISTVIEWSELECTTEXT_IDX = j;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
			
		return complexListViewData;

	}
	
	/**
	 * Builds one output row per DATA entry. For row i it reads the row as a JSON array. For each
	 * index that is not -1, it copies the string at that position into a new property table under
	 * a fixed key such as "Text" or "Tag". The table is wrapped in a one-entry Hashtable keyed by
	 * viewItemName and inserted into arrayListHashtable at position i. Returns that shared list,
	 * or null if any row fails.
	 */
	public ArrayList<Hashtable<String, Hashtable<String, String>>> addListViewItem(Context context, ListViewRowData listViewRowData, JSONArray JQueryData, String viewItemName)
	{
		// Assigned only after the loop finishes, so any failure inside the loop returns null.
		ArrayList<Hashtable<String, Hashtable<String, String>>> listViewData = null;
		try
		{
			// With an empty DATA array nothing is added, and the shared list is returned as it
			// stands, possibly holding rows from earlier calls.
			int rowCount = JQueryData.length();
			for ( int i = 0; i < rowCount; i++)
			{
				// Both tables are created fresh for each row, so rows never share a property
				// table, even though they all reuse one ListViewRowData for the column positions.
				Hashtable<String, Hashtable<String, String>> rowDataHashtable = new Hashtable<String, Hashtable<String, String>>();
				Hashtable<String,String> itemDataHashTable= new Hashtable<String,String>();
				
				
				// -1 is the marker left by getListViewItemDATA for a column missing from COLUMNS.
				// Such properties are left out of the table entirely rather than stored with an
				// empty value.
				if(	listViewRowData.TEXT_IDX != -1 )
				{
					// Each lookup re-reads row i from DATA. A row that is not an array, or is
					// shorter than the cached index, throws and ends the whole method through the
					// catch; for example, with TEXT_IDX 2 and a two-element row, getString(2)
					// throws. The value is also written to the ListViewRowData field, which
					// therefore holds the last row's value once the loop ends.
					listViewRowData.Text = JQueryData.getJSONArray(i).getString(listViewRowData.TEXT_IDX);
					itemDataHashTable.put("Text", listViewRowData.Text);
				}
				if(	listViewRowData.TEXTCOLOR_IDX != -1 )
				{
					listViewRowData.TextColor = JQueryData.getJSONArray(i).getString(listViewRowData.TEXTCOLOR_IDX);
					itemDataHashTable.put("TextColor", listViewRowData.TextColor);
				}
				if(	listViewRowData.TEXTSIZE_IDX != -1 )
				{
					listViewRowData.TextSize = JQueryData.getJSONArray(i).getString(listViewRowData.TEXTSIZE_IDX);
					itemDataHashTable.put("TextSize", listViewRowData.TextSize);
				}
				
				if(	listViewRowData.TEXTLENGTH_IDX != -1 )
				{
					listViewRowData.TextLength = JQueryData.getJSONArray(i).getString(listViewRowData.TEXTLENGTH_IDX);
					itemDataHashTable.put("TextLength", listViewRowData.TextLength);
				}
				
				if(	listViewRowData.TAG_IDX != -1 )
				{
					listViewRowData.Tag = JQueryData.getJSONArray(i).getString(listViewRowData.TAG_IDX);
					itemDataHashTable.put("Tag", listViewRowData.Tag);
				}
				if(	listViewRowData.CLICK_IDX != -1 )
				{
					listViewRowData.Click = JQueryData.getJSONArray(i).getString(listViewRowData.CLICK_IDX);
					itemDataHashTable.put("Click", listViewRowData.Click);
				}
				if(	listViewRowData.CHECKED_IDX != -1 )
				{
					listViewRowData.Checked = JQueryData.getJSONArray(i).getString(listViewRowData.CHECKED_IDX);
					itemDataHashTable.put("Checked", listViewRowData.Checked);
				}
				if(	listViewRowData.HASDIVIDER_IDX != -1 )
				{
					listViewRowData.HasDivider = JQueryData.getJSONArray(i).getString(listViewRowData.HASDIVIDER_IDX);
					itemDataHashTable.put("HasDivider", listViewRowData.HasDivider);
				}
				if(	listViewRowData.DIVIDERLINE_IDX != -1 )
				{
					listViewRowData.DividerLine = JQueryData.getJSONArray(i).getString(listViewRowData.DIVIDERLINE_IDX);
					itemDataHashTable.put("DividerLine", listViewRowData.DividerLine);
				}
				if(	listViewRowData.SINGLELINE_IDX != -1 )
				{
					listViewRowData.SingleLine= JQueryData.getJSONArray(i).getString(listViewRowData.SINGLELINE_IDX);
					itemDataHashTable.put("SingleLine", listViewRowData.SingleLine);
				}
				
				if(	listViewRowData.ARROW_IDX != -1 )
				{
					listViewRowData.Arrow = JQueryData.getJSONArray(i).getString(listViewRowData.ARROW_IDX);
					itemDataHashTable.put("Arrow", listViewRowData.Arrow);
				}
				if(	listViewRowData.PRESSEDBACKGROUND_IDX != -1 )
				{
					listViewRowData.PressedBackground = JQueryData.getJSONArray(i).getString(listViewRowData.PRESSEDBACKGROUND_IDX);
					itemDataHashTable.put("PressedBackground", listViewRowData.PressedBackground);
				}
				if(	listViewRowData.BACKGROUNDIMAGE_IDX != -1 )
				{
					listViewRowData.BackgroundImage = JQueryData.getJSONArray(i).getString(listViewRowData.BACKGROUNDIMAGE_IDX);
					itemDataHashTable.put("BackgroundImage", listViewRowData.BackgroundImage);
				}
				if(	listViewRowData.LISTVIEWSELECTVALUE_IDX != -1 )
				{
					listViewRowData.ListViewSelectValue = JQueryData.getJSONArray(i).getString(listViewRowData.LISTVIEWSELECTVALUE_IDX);
					itemDataHashTable.put("ListViewSelectValue", listViewRowData.ListViewSelectValue);
				}
				if(	listViewRowData.LISTVIEWSELECTTEXT_IDX != -1 )
				{
					listViewRowData.ListViewSelectText = JQueryData.getJSONArray(i).getString(listViewRowData.LISTVIEWSELECTTEXT_IDX);
					itemDataHashTable.put("ListViewSelectText", listViewRowData.ListViewSelectText);
				}
				// The outer key is viewItemName exactly as passed, so "listviewitem" and
				// "ListViewItem" both reach this method but produce different keys. Example:
				// COLUMNS ["TEXT","TAG"] and row ["Hello","t1"] give {ListViewItem={Text=Hello,
				// Tag=t1}}.
				rowDataHashtable.put(viewItemName, itemDataHashTable);
				// add(i, …) inserts at index i and shifts anything already there to the right. On
				// a fresh instance the list is empty, so rows land in order 0, 1, 2. On a later
				// call the new rows go in front: with three earlier rows [a, b, c] and two new
				// rows x0 and x1, add(0) gives [x0, a, b, c] and add(1) gives [x0, x1, a, b, c].
				arrayListHashtable.add(i,rowDataHashtable);
			}
		}catch (Exception e)
		{
			// Rows inserted before the failing row stay in arrayListHashtable even though null is
			// returned; a failure on row 3, for instance, leaves rows 0 to 2 in the shared list.
			// The exception is swallowed without logging.
			return listViewData;
		}
		
		listViewData = arrayListHashtable;
		return listViewData;
	}
	
	/**
	 * Two-line counterpart of addListViewItem. It uses the same per-row loop, -1 checks, fresh
	 * property tables and insertion at index i into the shared list, with keys such as "Title",
	 * "Time", "Height" and "TextSpacing".
	 */
	public ArrayList<Hashtable<String, Hashtable<String, String>>> addBiLineListViewItem(Context context, BiLineListViewData biLineListViewData, JSONArray JQueryData, String viewItemName)
	{
		ArrayList<Hashtable<String, Hashtable<String, String>>> listViewData = null;
		try
		{	int rowCount = JQueryData.length();
			for ( int i = 0; i < rowCount; i++)
			{
				Hashtable<String, Hashtable<String, String>> rowDataHashtable = new Hashtable<String, Hashtable<String, String>>();
				Hashtable<String,String> itemDataHashTable= new Hashtable<String,String>();
				
				
				// Example: with TITLE_IDX 0 and TIME_IDX 1, the row ["Notice","09:00"] yields
				// {Title=Notice, Time=09:00}. Every other key is absent because its index is -1.
				if(	biLineListViewData.TITLE_IDX != -1 )
				{
					biLineListViewData.Title = JQueryData.getJSONArray(i).getString(biLineListViewData.TITLE_IDX);
					itemDataHashTable.put("Title", biLineListViewData.Title);
				}
				if(	biLineListViewData.TITLECOLOR_IDX != -1 )
				{
					biLineListViewData.TitleColor = JQueryData.getJSONArray(i).getString(biLineListViewData.TITLECOLOR_IDX);
					itemDataHashTable.put("TitleColor", biLineListViewData.TitleColor);
				}
				if(	biLineListViewData.TITLESIZE_IDX != -1 )
				{
					biLineListViewData.TitleSize = JQueryData.getJSONArray(i).getString(biLineListViewData.TITLESIZE_IDX);
					itemDataHashTable.put("TitleSize", biLineListViewData.TitleSize);
				}
				if(	biLineListViewData.TIME_IDX != -1 )
				{
					biLineListViewData.Time = JQueryData.getJSONArray(i).getString(biLineListViewData.TIME_IDX);
					itemDataHashTable.put("Time", biLineListViewData.Time);
				}
				if(	biLineListViewData.TIMECOLOR_IDX != -1 )
				{
					biLineListViewData.TimeColor = JQueryData.getJSONArray(i).getString(biLineListViewData.TIMECOLOR_IDX);
					itemDataHashTable.put("TimeColor", biLineListViewData.TimeColor);
				}
				
				
				
				if(	biLineListViewData.TIMESIZE_IDX != -1 )
				{
					biLineListViewData.TimeSize = JQueryData.getJSONArray(i).getString(biLineListViewData.TIMESIZE_IDX);
					itemDataHashTable.put("TimeSize", biLineListViewData.TimeSize);
				}
				
				if(	biLineListViewData.HEIGHT_IDX != -1 )
				{
					biLineListViewData.Height = JQueryData.getJSONArray(i).getString(biLineListViewData.HEIGHT_IDX);
					itemDataHashTable.put("Height", biLineListViewData.Height);
				}
				
				if(	biLineListViewData.IMAGE_IDX != -1 )
				{
					biLineListViewData.Image = JQueryData.getJSONArray(i).getString(biLineListViewData.IMAGE_IDX);
					itemDataHashTable.put("Image", biLineListViewData.Image);
				}
				if(	biLineListViewData.TEXTSPACING_IDX != -1 )
				{
					biLineListViewData.TextSpacing = JQueryData.getJSONArray(i).getString(biLineListViewData.TEXTSPACING_IDX);
					itemDataHashTable.put("TextSpacing", biLineListViewData.TextSpacing);
				}
				if(	biLineListViewData.HASDIVIDER_IDX != -1 )
				{
					biLineListViewData.HasDivider = JQueryData.getJSONArray(i).getString(biLineListViewData.HASDIVIDER_IDX);
					itemDataHashTable.put("HasDivider", biLineListViewData.HasDivider);
				}
				if(	biLineListViewData.DIVIDERLINE_IDX != -1 )
				{
					biLineListViewData.DividerLine = JQueryData.getJSONArray(i).getString(biLineListViewData.DIVIDERLINE_IDX);
					itemDataHashTable.put("DividerLine", biLineListViewData.DividerLine);
				}
				if(	biLineListViewData.ARROW_IDX != -1 )
				{
					biLineListViewData.Arrow = JQueryData.getJSONArray(i).getString(biLineListViewData.ARROW_IDX);
					itemDataHashTable.put("Arrow", biLineListViewData.Arrow);
				}
				
				if(	biLineListViewData.PRESSEDBACKGROUND_IDX != -1 )
				{
					biLineListViewData.PressedBackground = JQueryData.getJSONArray(i).getString(biLineListViewData.PRESSEDBACKGROUND_IDX);
					itemDataHashTable.put("PressedBackground", biLineListViewData.PressedBackground);
				}
				
				if(	biLineListViewData.BACKGROUNDIMAGE_IDX != -1 )
				{
					biLineListViewData.BackgroundImage = JQueryData.getJSONArray(i).getString(biLineListViewData.BACKGROUNDIMAGE_IDX);
					itemDataHashTable.put("BackgroundImage", biLineListViewData.BackgroundImage);
				}
				
				if(	biLineListViewData.CLICK_IDX != -1 )
				{
					biLineListViewData.Click = JQueryData.getJSONArray(i).getString(biLineListViewData.CLICK_IDX);
					itemDataHashTable.put("Click", biLineListViewData.Click);
				}
				
				if(	biLineListViewData.LISTVIEWSELECTVALUE_IDX != -1 )
				{
					biLineListViewData.ListViewSelectValue = JQueryData.getJSONArray(i).getString(biLineListViewData.LISTVIEWSELECTVALUE_IDX);
					itemDataHashTable.put("ListViewSelectValue", biLineListViewData.ListViewSelectValue);
				}
				if(	biLineListViewData.LISTVIEWSELECTTEXT_IDX != -1 )
				{
					biLineListViewData.ListViewSelectText = JQueryData.getJSONArray(i).getString(biLineListViewData.LISTVIEWSELECTTEXT_IDX);
					itemDataHashTable.put("ListViewSelectText", biLineListViewData.ListViewSelectText);
				}
				
				
				
				
				
				
				// Because the shared list is not cleared, rows built for different item names can
				// sit in one list. The outer key records which name each row was built with.
				rowDataHashtable.put(viewItemName, itemDataHashTable);
				arrayListHashtable.add(i,rowDataHashtable);
			}
		}catch(Exception e)
		{
			// Returns null but keeps any rows already inserted, as in addListViewItem.
			return listViewData;
		}
		
		listViewData = arrayListHashtable;
		return listViewData;
	}
	
	/**
	 * Web site counterpart, building one property table per DATA row from the indices found by
	 * getWebSiteListViewDATA. Its keys include "Icon_Click" and "Website_Click", spelled with
	 * underscores as in the column names.
	 */
	public ArrayList<Hashtable<String, Hashtable<String, String>>> addWebSiteListViewItem(Context context, WebSiteListViewData webSiteListViewData, JSONArray JQueryData, String viewItemName)
	{
		ArrayList<Hashtable<String, Hashtable<String, String>>> listViewData = null;
		try 
		{
			int rowCount = JQueryData.length();
			for ( int i = 0; i < rowCount; i++)
			{
				Hashtable<String, Hashtable<String, String>> rowDataHashtable = new Hashtable<String, Hashtable<String, String>>();
				Hashtable<String,String> itemDataHashTable= new Hashtable<String,String>();
				
				
				// The order of these checks sets only the order of the put calls. Hashtable keeps
				// no insertion order, so values must be looked up by key.
				if(	webSiteListViewData.NAME_IDX != -1 )
				{
					webSiteListViewData.Name = JQueryData.getJSONArray(i).getString(webSiteListViewData.NAME_IDX);
					itemDataHashTable.put("Name", webSiteListViewData.Name);
				}
				if(	webSiteListViewData.ADDRESS_IDX != -1 )
				{
					webSiteListViewData.Address = JQueryData.getJSONArray(i).getString(webSiteListViewData.ADDRESS_IDX);
					itemDataHashTable.put("Address", webSiteListViewData.Address);
				}
				if(	webSiteListViewData.OPENTIME_IDX != -1 )
				{
					webSiteListViewData.OpenTime = JQueryData.getJSONArray(i).getString(webSiteListViewData.OPENTIME_IDX);
					itemDataHashTable.put("OpenTime", webSiteListViewData.OpenTime);
				}
				
				if(	webSiteListViewData.TIME_IDX != -1 )
				{
					webSiteListViewData.Time = JQueryData.getJSONArray(i).getString(webSiteListViewData.TIME_IDX);
					itemDataHashTable.put("Time", webSiteListViewData.Time);
				}
				
				if(	webSiteListViewData.PHONE_IDX != -1 )
				{
					webSiteListViewData.Phone = JQueryData.getJSONArray(i).getString(webSiteListViewData.PHONE_IDX);
					itemDataHashTable.put("Phone", webSiteListViewData.Phone);
				}
				if(	webSiteListViewData.NAMECOLOR_IDX != -1 )
				{
					webSiteListViewData.NameColor = JQueryData.getJSONArray(i).getString(webSiteListViewData.NAMECOLOR_IDX);
					itemDataHashTable.put("NameColor", webSiteListViewData.NameColor);
				}
				if(	webSiteListViewData.ADDRESSCOLOR_IDX != -1 )
				{
					webSiteListViewData.AddressColor = JQueryData.getJSONArray(i).getString(webSiteListViewData.ADDRESSCOLOR_IDX);
					itemDataHashTable.put("AddressColor", webSiteListViewData.AddressColor);
				}
				if(	webSiteListViewData.OPENTIMECOLOR_IDX != -1 )
				{
					webSiteListViewData.OpenTimeColor = JQueryData.getJSONArray(i).getString(webSiteListViewData.OPENTIMECOLOR_IDX);
					itemDataHashTable.put("OpenTimeColor", webSiteListViewData.OpenTimeColor);
				}
				if(	webSiteListViewData.TIMECOLOR_IDX != -1 )
				{
					webSiteListViewData.TimeColor = JQueryData.getJSONArray(i).getString(webSiteListViewData.TIMECOLOR_IDX);
					itemDataHashTable.put("TimeColor", webSiteListViewData.TimeColor);
				}
				
				
				if(	webSiteListViewData.PHONECOLOR_IDX != -1 )
				{
					webSiteListViewData.PhoneColor = JQueryData.getJSONArray(i).getString(webSiteListViewData.PHONECOLOR_IDX);
					itemDataHashTable.put("PhoneColor", webSiteListViewData.PhoneColor);
				}
				if(	webSiteListViewData.NAMESIZE_IDX != -1 )
				{
					webSiteListViewData.NameSize = JQueryData.getJSONArray(i).getString(webSiteListViewData.NAMESIZE_IDX);
					itemDataHashTable.put("NameSize", webSiteListViewData.NameSize);
				}
				
				if(	webSiteListViewData.ADDRESSSIZE_IDX != -1 )
				{
					webSiteListViewData.AddressSize = JQueryData.getJSONArray(i).getString(webSiteListViewData.ADDRESSSIZE_IDX);
					itemDataHashTable.put("AddressSize", webSiteListViewData.AddressSize);
				}
				
				if(	webSiteListViewData.OPENTIMESIZE_IDX != -1 )
				{
					webSiteListViewData.OpenTimeSize = JQueryData.getJSONArray(i).getString(webSiteListViewData.OPENTIMESIZE_IDX);
					itemDataHashTable.put("OpenTimeSize", webSiteListViewData.OpenTimeSize);
				}
				
				if(	webSiteListViewData.TIMESIZE_IDX != -1 )
				{
					webSiteListViewData.TimeSize = JQueryData.getJSONArray(i).getString(webSiteListViewData.TIMESIZE_IDX);
					itemDataHashTable.put("TimeSize", webSiteListViewData.TimeSize);
				}
				
				if(	webSiteListViewData.PHONESIZE_IDX != -1 )
				{
					webSiteListViewData.PhoneSize = JQueryData.getJSONArray(i).getString(webSiteListViewData.PHONESIZE_IDX);
					itemDataHashTable.put("PhoneSize", webSiteListViewData.PhoneSize);
				}
				
				if(	webSiteListViewData.ICON_IDX != -1 )
				{
					webSiteListViewData.Icon = JQueryData.getJSONArray(i).getString(webSiteListViewData.ICON_IDX);
					itemDataHashTable.put("Icon", webSiteListViewData.Icon);
				}
				
				if(	webSiteListViewData.WEBSITEIMAGE_IDX != -1 )
				{
					webSiteListViewData.WebsiteImage = JQueryData.getJSONArray(i).getString(webSiteListViewData.WEBSITEIMAGE_IDX);
					itemDataHashTable.put("WebsiteImage", webSiteListViewData.WebsiteImage);
				}
				
				if(	webSiteListViewData.HEIGHT_IDX != -1 )
				{
					webSiteListViewData.Height = JQueryData.getJSONArray(i).getString(webSiteListViewData.HEIGHT_IDX);
					itemDataHashTable.put("Height", webSiteListViewData.Height);
				}
				
				if(	webSiteListViewData.HASDIVIDER_IDX != -1 )
				{
					webSiteListViewData.HasDivider = JQueryData.getJSONArray(i).getString(webSiteListViewData.HASDIVIDER_IDX);
					itemDataHashTable.put("HasDivider", webSiteListViewData.HasDivider);
				}
				
				if(	webSiteListViewData.DIVIDERLINE_IDX != -1 )
				{
					webSiteListViewData.DividerLine = JQueryData.getJSONArray(i).getString(webSiteListViewData.DIVIDERLINE_IDX);
					itemDataHashTable.put("DividerLine", webSiteListViewData.DividerLine);
				}
				
				if(	webSiteListViewData.PRESSEDBACKGROUND_IDX != -1 )
				{
					webSiteListViewData.PressedBackground = JQueryData.getJSONArray(i).getString(webSiteListViewData.PRESSEDBACKGROUND_IDX);
					itemDataHashTable.put("PressedBackground", webSiteListViewData.PressedBackground);
				}
				if(	webSiteListViewData.BACKGROUNDIMAGE_IDX != -1 )
				{
					webSiteListViewData.BackgroundImage= JQueryData.getJSONArray(i).getString(webSiteListViewData.BACKGROUNDIMAGE_IDX);
					itemDataHashTable.put("BackgroundImage", webSiteListViewData.BackgroundImage);
				}
				if(	webSiteListViewData.CLICK_IDX != -1 )
				{
					webSiteListViewData.Click = JQueryData.getJSONArray(i).getString(webSiteListViewData.CLICK_IDX);
					itemDataHashTable.put("Click", webSiteListViewData.Click);
				}
				if(	webSiteListViewData.ICON_CLICK_IDX != -1 )
				{
					webSiteListViewData.Icon_Click = JQueryData.getJSONArray(i).getString(webSiteListViewData.ICON_CLICK_IDX);
					itemDataHashTable.put("Icon_Click", webSiteListViewData.Icon_Click);
				}
				if(	webSiteListViewData.WEBSITE_CLICK_IDX != -1 )
				{
					webSiteListViewData.Website_Click = JQueryData.getJSONArray(i).getString(webSiteListViewData.WEBSITE_CLICK_IDX);
					itemDataHashTable.put("Website_Click", webSiteListViewData.Website_Click);
				}
				if(	webSiteListViewData.LISTVIEWSELECTVALUE_IDX != -1 )
				{
					webSiteListViewData.ListViewSelectValue = JQueryData.getJSONArray(i).getString(webSiteListViewData.LISTVIEWSELECTVALUE_IDX);
					itemDataHashTable.put("ListViewSelectValue", webSiteListViewData.ListViewSelectValue);
				}
				if(	webSiteListViewData.LISTVIEWSELECTTEXT_IDX != -1 )
				{
					webSiteListViewData.ListViewSelectText = JQueryData.getJSONArray(i).getString(webSiteListViewData.LISTVIEWSELECTTEXT_IDX);
					itemDataHashTable.put("ListViewSelectText", webSiteListViewData.ListViewSelectText);
				}
				
				
				
				
				
				
				// The outer key and insertion position follow the same rules as addListViewItem:
				// the key is used exactly as passed, and rows are placed at index i, ahead of any
				// earlier rows.
				rowDataHashtable.put(viewItemName, itemDataHashTable);
				arrayListHashtable.add(i, rowDataHashtable);
			}
		}
		catch(Exception e)
		{
			return listViewData;
		}
		
		listViewData = arrayListHashtable;
		return listViewData;
	}
	
	/**
	 * Hot line counterpart, reading the indices from getHotLineListViewDATA. Besides the text,
	 * colour and size keys, it emits "PhoneImage", "Arrow_Click", "ServiceTimeLength" and
	 * "CallChargeLength" when those columns exist.
	 */
	public ArrayList<Hashtable<String, Hashtable<String, String>>> addHotLineListViewItem(Context context, HotLineListViewData hotLineListViewData, JSONArray JQueryData, String viewItemName)
	{
		ArrayList<Hashtable<String, Hashtable<String, String>>> listViewData = null;
		try 
		{
			int rowCount = JQueryData.length();
			for ( int i = 0; i < rowCount; i++)
			{
				Hashtable<String, Hashtable<String, String>> rowDataHashtable = new Hashtable<String, Hashtable<String, String>>();
				Hashtable<String,String> itemDataHashTable= new Hashtable<String,String>();
				
				
				if(	hotLineListViewData.NAME_IDX != -1 )
				{
					hotLineListViewData.Name = JQueryData.getJSONArray(i).getString(hotLineListViewData.NAME_IDX);
					itemDataHashTable.put("Name", hotLineListViewData.Name);
				}
				if(	hotLineListViewData.SERVICETIME_IDX != -1 )
				{
					hotLineListViewData.ServiceTime = JQueryData.getJSONArray(i).getString(hotLineListViewData.SERVICETIME_IDX);
					itemDataHashTable.put("ServiceTime", hotLineListViewData.ServiceTime);
				}
				if(	hotLineListViewData.CALLCHARGE_IDX != -1 )
				{
					hotLineListViewData.CallCharge = JQueryData.getJSONArray(i).getString(hotLineListViewData.CALLCHARGE_IDX);
					itemDataHashTable.put("CallCharge", hotLineListViewData.CallCharge);
				}
				
				if(	hotLineListViewData.PHONE_IDX != -1 )
				{
					hotLineListViewData.Phone = JQueryData.getJSONArray(i).getString(hotLineListViewData.PHONE_IDX);
					itemDataHashTable.put("Phone", hotLineListViewData.Phone);
				}
				
				// Every DATA row must be at least as long as the largest index present, or that
				// row throws and the method returns null. For example, if PHONEIMAGE is the 27th
				// and last column, every row needs 27 values.
				if(	hotLineListViewData.PHONEIMAGE_IDX != -1 )
				{
					hotLineListViewData.PhoneImage = JQueryData.getJSONArray(i).getString(hotLineListViewData.PHONEIMAGE_IDX);
					itemDataHashTable.put("PhoneImage", hotLineListViewData.PhoneImage);
				}
				
				if(	hotLineListViewData.NAMECOLOR_IDX != -1 )
				{
					hotLineListViewData.NameColor = JQueryData.getJSONArray(i).getString(hotLineListViewData.NAMECOLOR_IDX);
					itemDataHashTable.put("NameColor", hotLineListViewData.NameColor);
				}
				if(	hotLineListViewData.SERVICETIMECOLOR_IDX != -1 )
				{
					hotLineListViewData.ServiceTimeColor = JQueryData.getJSONArray(i).getString(hotLineListViewData.SERVICETIMECOLOR_IDX);
					itemDataHashTable.put("ServiceTimeColor", hotLineListViewData.ServiceTimeColor);
				}
				if(	hotLineListViewData.CALLCHARGECOLOR_IDX != -1 )
				{
					hotLineListViewData.CallChargeColor= JQueryData.getJSONArray(i).getString(hotLineListViewData.CALLCHARGECOLOR_IDX);
					itemDataHashTable.put("CallChargeColor", hotLineListViewData.CallChargeColor);
				}
				if(	hotLineListViewData.PHONECOLOR_IDX != -1 )
				{
					hotLineListViewData.PhoneColor = JQueryData.getJSONArray(i).getString(hotLineListViewData.PHONECOLOR_IDX);
					itemDataHashTable.put("PhoneColor", hotLineListViewData.PhoneColor);
				}
				
				if(	hotLineListViewData.NAMESIZE_IDX != -1 )
				{
					hotLineListViewData.NameSize = JQueryData.getJSONArray(i).getString(hotLineListViewData.NAMESIZE_IDX);
					itemDataHashTable.put("NameSize", hotLineListViewData.NameSize);
				}
				if(	hotLineListViewData.SERVICETIMESIZE_IDX != -1 )
				{
					hotLineListViewData.ServiceTimeSize = JQueryData.getJSONArray(i).getString(hotLineListViewData.SERVICETIMESIZE_IDX);
					itemDataHashTable.put("ServiceTimeSize", hotLineListViewData.ServiceTimeSize);
				}
				
				if(	hotLineListViewData.CALLCHARGESIZE_IDX != -1 )
				{
					hotLineListViewData.CallChargeSize = JQueryData.getJSONArray(i).getString(hotLineListViewData.CALLCHARGESIZE_IDX);
					itemDataHashTable.put("CallChargeSize", hotLineListViewData.CallChargeSize);
				}
				
				
				if(	hotLineListViewData.PHONESIZE_IDX != -1 )
				{
					hotLineListViewData.PhoneSize = JQueryData.getJSONArray(i).getString(hotLineListViewData.PHONESIZE_IDX);
					itemDataHashTable.put("PhoneSize", hotLineListViewData.PhoneSize);
				}
				
				if(	hotLineListViewData.ICON_IDX != -1 )
				{
					hotLineListViewData.Icon = JQueryData.getJSONArray(i).getString(hotLineListViewData.ICON_IDX);
					itemDataHashTable.put("Icon", hotLineListViewData.Icon);
				}
				
				if(	hotLineListViewData.ARROW_IDX != -1 )
				{
					hotLineListViewData.Arrow = JQueryData.getJSONArray(i).getString(hotLineListViewData.ARROW_IDX);
					itemDataHashTable.put("Arrow", hotLineListViewData.Arrow);
				}
				if(	hotLineListViewData.HEIGHT_IDX != -1 )
				{
					hotLineListViewData.Height = JQueryData.getJSONArray(i).getString(hotLineListViewData.HEIGHT_IDX);
					itemDataHashTable.put("Height", hotLineListViewData.Height);
				}
				if(	hotLineListViewData.HASDIVIDER_IDX != -1 )
				{
					hotLineListViewData.HasDivider = JQueryData.getJSONArray(i).getString(hotLineListViewData.HASDIVIDER_IDX);
					itemDataHashTable.put("HasDivider", hotLineListViewData.HasDivider);
				}
				if(	hotLineListViewData.DIVIDERLINE_IDX != -1 )
				{
					hotLineListViewData.DividerLine = JQueryData.getJSONArray(i).getString(hotLineListViewData.DIVIDERLINE_IDX);
					itemDataHashTable.put("DividerLine", hotLineListViewData.DividerLine);
				}
				if(	hotLineListViewData.BACKCOLOR_IDX != -1 )
				{
					hotLineListViewData.BackColor = JQueryData.getJSONArray(i).getString(hotLineListViewData.BACKCOLOR_IDX);
					itemDataHashTable.put("BackColor", hotLineListViewData.BackColor);
				}
				if(	hotLineListViewData.BACKGROUNDIMAGE_IDX != -1 )
				{
					hotLineListViewData.BackgroundImage = JQueryData.getJSONArray(i).getString(hotLineListViewData.BACKGROUNDIMAGE_IDX);
					itemDataHashTable.put("BackgroundImage", hotLineListViewData.BackgroundImage);
				}
				if(	hotLineListViewData.CLICK_IDX != -1 )
				{
					hotLineListViewData.Click = JQueryData.getJSONArray(i).getString(hotLineListViewData.CLICK_IDX);
					itemDataHashTable.put("Click", hotLineListViewData.Click);
				}
				if(	hotLineListViewData.ICON_CLICK_IDX != -1 )
				{
					hotLineListViewData.Icon_Click = JQueryData.getJSONArray(i).getString(hotLineListViewData.ICON_CLICK_IDX);
					itemDataHashTable.put("Icon_Click", hotLineListViewData.Icon_Click);
				}
				if(	hotLineListViewData.ARROW_CLICK_IDX != -1 )
				{
					hotLineListViewData.Arrow_Click= JQueryData.getJSONArray(i).getString(hotLineListViewData.ARROW_CLICK_IDX);
					itemDataHashTable.put("Arrow_Click", hotLineListViewData.Arrow_Click);
				}
				if(	hotLineListViewData.LISTVIEWSELECTVALUE_IDX != -1 )
				{
					hotLineListViewData.ListViewSelectValue = JQueryData.getJSONArray(i).getString(hotLineListViewData.LISTVIEWSELECTVALUE_IDX);
					itemDataHashTable.put("ListViewSelectValue", hotLineListViewData.ListViewSelectValue);
				}
				if(	hotLineListViewData.LISTVIEWSELECTTEXT_IDX != -1 )
				{
					hotLineListViewData.ListViewSelectText = JQueryData.getJSONArray(i).getString(hotLineListViewData.LISTVIEWSELECTTEXT_IDX);
					itemDataHashTable.put("ListViewSelectText", hotLineListViewData.ListViewSelectText);
				}
				if(	hotLineListViewData.SERVICETIMELENGTH_IDX != -1 )
				{
					hotLineListViewData.ServiceTimeLength = JQueryData.getJSONArray(i).getString(hotLineListViewData.SERVICETIMELENGTH_IDX);
					itemDataHashTable.put("ServiceTimeLength", hotLineListViewData.ServiceTimeLength);
				}
				if(	hotLineListViewData.CALLCHARGELENGTH_IDX != -1 )
				{
					hotLineListViewData.CallChargeLength= JQueryData.getJSONArray(i).getString(hotLineListViewData.CALLCHARGELENGTH_IDX);
					itemDataHashTable.put("CallChargeLength", hotLineListViewData.CallChargeLength);
				}
				
				
				rowDataHashtable.put(viewItemName, itemDataHashTable);
				arrayListHashtable.add(i, rowDataHashtable);
			}
		}
		catch(Exception e)
		{
			// Swallows the failure; rows inserted earlier in this call remain in the shared list.
			return listViewData;
		}
		
		listViewData = arrayListHashtable;
		return listViewData;
	}
	
	/**
	 * Complex counterpart, emitting "TipTL", "TipTR", "TipBL" and "TipBR" plus content, image,
	 * background, click, checked and value keys. It follows the same per-row rules as the other
	 * add… methods.
	 */
	public ArrayList<Hashtable<String, Hashtable<String, String>>> addComplexListViewItem(Context context, ComplexListViewData complexListViewData, JSONArray JQueryData, String viewItemName)
	{
		ArrayList<Hashtable<String, Hashtable<String, String>>> listViewData = null;
		try
		{
			int rowCount = JQueryData.length();
			for ( int i = 0; i < rowCount; i++)
			{
				Hashtable<String, Hashtable<String, String>> rowDataHashtable = new Hashtable<String, Hashtable<String, String>>();
				Hashtable<String,String> itemDataHashTable= new Hashtable<String,String>();
				
				
				// Example: with TIPTL_IDX 0 and CONTENT_IDX 2, the row ["A","x","Body"] yields
				// {TipTL=A, Content=Body}. Position 1 is read by no index and is skipped.
				if(	complexListViewData.TIPTL_IDX != -1 )
				{
					complexListViewData.TipTL = JQueryData.getJSONArray(i).getString(complexListViewData.TIPTL_IDX);
					itemDataHashTable.put("TipTL", complexListViewData.TipTL);
				}
				
				if(	complexListViewData.TIPTR_IDX != -1 )
				{
					complexListViewData.TipTR = JQueryData.getJSONArray(i).getString(complexListViewData.TIPTR_IDX);
					itemDataHashTable.put("TipTR", complexListViewData.TipTR);
				}
				
				if(	complexListViewData.TIPBL_IDX != -1 )
				{
					complexListViewData.TipBL  = JQueryData.getJSONArray(i).getString(complexListViewData.TIPBL_IDX);
					itemDataHashTable.put("TipBL", complexListViewData.TipBL);
				}
				
				if(	complexListViewData.TIPBR_IDX != -1 )
				{
					complexListViewData.TipBR = JQueryData.getJSONArray(i).getString(complexListViewData.TIPBR_IDX);
					itemDataHashTable.put("TipBR", complexListViewData.TipBR);
				}
				
				if(	complexListViewData.TIPCOLOR_IDX != -1 )
				{
					complexListViewData.TipColor= JQueryData.getJSONArray(i).getString(complexListViewData.TIPCOLOR_IDX);
					itemDataHashTable.put("TipColor", complexListViewData.TipColor);
				}
				
				if(	complexListViewData.TIPTEXTSIZE_IDX != -1 )
				{
					complexListViewData.TipTextSize  = JQueryData.getJSONArray(i).getString(complexListViewData.TIPTEXTSIZE_IDX);
					itemDataHashTable.put("TipTextSize", complexListViewData.TipTextSize);
				}
				
				if(	complexListViewData.CONTENT_IDX != -1 )
				{
					complexListViewData.Content = JQueryData.getJSONArray(i).getString(complexListViewData.CONTENT_IDX);
					itemDataHashTable.put("Content", complexListViewData.Content);
				}
				
				if(	complexListViewData.CONTENTCOLOR_IDX != -1 )
				{
					complexListViewData.ContentColor= JQueryData.getJSONArray(i).getString(complexListViewData.CONTENTCOLOR_IDX);
					itemDataHashTable.put("ContentColor", complexListViewData.ContentColor);
				}
				
				if(	complexListViewData.CONTENTTEXTSIZE_IDX != -1 )
				{
					complexListViewData.ContentTextSize = JQueryData.getJSONArray(i).getString(complexListViewData.CONTENTTEXTSIZE_IDX);
					itemDataHashTable.put("ContentTextSize", complexListViewData.ContentTextSize);
				}
				if(	complexListViewData.IMAGE_IDX != -1 )
				{
					complexListViewData.Image = JQueryData.getJSONArray(i).getString(complexListViewData.IMAGE_IDX);
					itemDataHashTable.put("Image", complexListViewData.Image);
				}
				
				if(	complexListViewData.IMAGEPADDING_IDX != -1 )
				{
					complexListViewData.ImagePadding = JQueryData.getJSONArray(i).getString(complexListViewData.IMAGEPADDING_IDX);
					itemDataHashTable.put("ImagePadding", complexListViewData.ImagePadding);
				}
				if(	complexListViewData.BACKGROUNDIMAGE_IDX != -1 )
				{
					complexListViewData.BackgroundImage = JQueryData.getJSONArray(i).getString(complexListViewData.BACKGROUNDIMAGE_IDX);
					itemDataHashTable.put("BackgroundImage", complexListViewData.BackgroundImage);
				}
				if(	complexListViewData.BACKCOLOR_IDX != -1 )
				{
					complexListViewData.BackColor = JQueryData.getJSONArray(i).getString(complexListViewData.BACKCOLOR_IDX);
					itemDataHashTable.put("BackColor", complexListViewData.BackColor);
				}
				if(	complexListViewData.CLICK_IDX != -1 )
				{
					complexListViewData.Click = JQueryData.getJSONArray(i).getString(complexListViewData.CLICK_IDX);
					itemDataHashTable.put("Click", complexListViewData.Click);
				}
				if(	complexListViewData.CHECKED_IDX != -1 )
				{
					complexListViewData.Checked= JQueryData.getJSONArray(i).getString(complexListViewData.CHECKED_IDX);
					itemDataHashTable.put("Checked", complexListViewData.Checked);
				}
				
				if(	complexListViewData.VALUE_IDX != -1 )
				{
					complexListViewData.Value = JQueryData.getJSONArray(i).getString(complexListViewData.VALUE_IDX);
					itemDataHashTable.put("Value", complexListViewData.Value);
				}
				
				if(	complexListViewData.LISTVIEWSELECTVALUE_IDX != -1 )
				{
					complexListViewData.ListViewSelectValue = JQueryData.getJSONArray(i).getString(complexListViewData.LISTVIEWSELECTVALUE_IDX);
					itemDataHashTable.put("ListViewSelectValue", complexListViewData.ListViewSelectValue);
				}
				if(	complexListViewData.LISTVIEWSELECTTEXT_IDX != -1 )
				{
					complexListViewData.ListViewSelectText = JQueryData.getJSONArray(i).getString(complexListViewData.LISTVIEWSELECTTEXT_IDX);
					itemDataHashTable.put("ListViewSelectText", complexListViewData.ListViewSelectText);
				}

				
				
				rowDataHashtable.put(viewItemName, itemDataHashTable);
				arrayListHashtable.add(i,rowDataHashtable);
			}
		}catch(Exception e)
		{
			return listViewData;
		}
		
		// The returned list is the shared field itself, so the caller and later calls on this
		// instance see the same object.
		listViewData = arrayListHashtable;
		return listViewData;
	}
	
	
	/**
	 * Holds, for single-text items, one column position and one string slot per property. As a
	 * non-static inner class it can be created only through a ParseJson instance, as
	 * getListViewItemDATA does with new ListViewRowData().
	 */
	class ListViewRowData
	{
		/**
		 * String slots are overwritten for every DATA row by addListViewItem, so after a call they
		 * hold the last row's values. They start as null and stay null when their column is
		 * absent.
		 */
		public String Text;
		public String TextColor;
		public String TextSize;
		public String TextLength;
		public String Tag;
		public String Click;
		public String Checked;
		public String HasDivider;
		public String DividerLine;
		public String SingleLine;
		public String Arrow;
		public String PressedBackground;
		public String BackgroundImage;
		public String ListViewSelectValue;
		public String ListViewSelectText;
		
		/**
		 * Column positions within each DATA row, set by getListViewItemDATA from 0 upward. -1
		 * means the column was not in COLUMNS, and the property is then skipped.
		 */
		public int TEXT_IDX = -1;
		public int TEXTCOLOR_IDX = -1;
		public int TEXTSIZE_IDX = -1;
		public int TEXTLENGTH_IDX = -1;
		public int TAG_IDX = -1;
		public int CLICK_IDX = -1;
		public int CHECKED_IDX = -1;
		public int HASDIVIDER_IDX = -1;
		public int DIVIDERLINE_IDX = -1;
		public int SINGLELINE_IDX = -1;
		public int ARROW_IDX = -1;
		public int PRESSEDBACKGROUND_IDX = -1;
		public int BACKGROUNDIMAGE_IDX = -1;
		public int LISTVIEWSELECTVALUE_IDX = -1;
		public int LISTVIEWSELECTTEXT_IDX = -1;
	}
	
	/**
	 * Two-line counterpart of ListViewRowData, filled by getBiLineListViewItemDATA and read by
	 * addBiLineListViewItem.
	 */
	class BiLineListViewData
	{
		public String Title;
		public String TitleColor;
		public String TitleSize;
		public String Time;
		public String TimeColor;
		public String TimeSize;
		public String TextLength;
		public String Height;
		public String Image;
		public String TextSpacing;
		public String HasDivider;
		public String DividerLine;
		public String Arrow;
		public String PressedBackground;
		public String BackgroundImage;
		public String Click;
		public String ListViewSelectValue;
		public String ListViewSelectText;
		
		/**
		 * Same -1 convention. A value of 0 is a real position, the first column, not an absent
		 * marker.
		 */
		public int TITLE_IDX = -1;
		public int TITLECOLOR_IDX = -1;
		public int TITLESIZE_IDX = -1;
		public int TIME_IDX = -1;
		public int TIMECOLOR_IDX = -1;
		public int TIMESIZE_IDX = -1;
		public int TEXTLENGTH_IDX = -1;
		public int HEIGHT_IDX = -1;
		public int IMAGE_IDX = -1;
		public int TEXTSPACING_IDX = -1;
		public int HASDIVIDER_IDX = -1;
		public int DIVIDERLINE_IDX = -1;
		public int ARROW_IDX = -1;
		public int PRESSEDBACKGROUND_IDX = -1;
		public int BACKGROUNDIMAGE_IDX = -1;
		public int CLICK_IDX = -1;
		public int LISTVIEWSELECTVALUE_IDX = -1;
		public int LISTVIEWSELECTTEXT_IDX = -1;

		
	}

	/**
	 * Web site item holder: column positions plus the string values of the last row processed.
	 */
	class WebSiteListViewData
	{
		public String Name;
		public String Address;
		public String OpenTime;
		public String Time;
		public String Phone;
		public String NameColor;
		public String AddressColor;
		public String OpenTimeColor;
		public String TimeColor;
		public String PhoneColor;
		public String NameSize;
		public String AddressSize;
		public String OpenTimeSize;
		public String TimeSize;
		public String PhoneSize;
		public String Icon;
		public String WebsiteImage;
		public String Height;
		public String HasDivider;
		public String DividerLine;
		public String PressedBackground;
		public String BackgroundImage;
		public String Click;
		public String Icon_Click;
		public String Website_Click;
		public String ListViewSelectValue;
		public String ListViewSelectText;
		
		/**
		 * Start at -1, so a response without a given column leaves that property out of every row.
		 */
		public int NAME_IDX = -1;
		public int ADDRESS_IDX = -1;
		public int OPENTIME_IDX = -1;
		public int TIME_IDX = -1;
		public int PHONE_IDX = -1;
		public int NAMECOLOR_IDX = -1;
		public int ADDRESSCOLOR_IDX = -1;
		public int OPENTIMECOLOR_IDX = -1;
		public int TIMECOLOR_IDX = -1;
		public int PHONECOLOR_IDX = -1;
		public int NAMESIZE_IDX = -1;
		public int ADDRESSSIZE_IDX = -1;
		public int OPENTIMESIZE_IDX = -1;
		public int TIMESIZE_IDX = -1;
		public int PHONESIZE_IDX = -1;
		public int ICON_IDX= -1;
		public int WEBSITEIMAGE_IDX = -1;
		public int HEIGHT_IDX = -1;
		public int HASDIVIDER_IDX = -1;
		public int DIVIDERLINE_IDX = -1;
		public int PRESSEDBACKGROUND_IDX = -1;
		public int BACKGROUNDIMAGE_IDX= -1;
		public int CLICK_IDX= -1;
		public int ICON_CLICK_IDX= -1;
		public int WEBSITE_CLICK_IDX= -1;
		
		public int LISTVIEWSELECTVALUE_IDX = -1;
		public int LISTVIEWSELECTTEXT_IDX = -1;
	}

	/**
	 * Hot line item holder, filled by getHotLineListViewDATA and read by addHotLineListViewItem.
	 */
	class HotLineListViewData
	{
		public String Name;
		public String ServiceTime;
		public String CallCharge;
		public String  Phone;
		public String PhoneImage;
		public String NameColor;
		public String ServiceTimeColor;
		public String CallChargeColor;
		public String PhoneColor;
		public String NameSize;
		public String ServiceTimeSize;
		public String CallChargeSize;
		public String PhoneSize;
		public String Icon;
		public String Arrow;
		public String Height;
		public String HasDivider;
		public String DividerLine;
		public String BackColor;
		public String BackgroundImage;
		public String Click;
		public String Icon_Click;
		public String Arrow_Click;
		public String ListViewSelectValue;
		public String ListViewSelectText;
		public String ServiceTimeLength;
		public String CallChargeLength;
		
		/**
		 * The order of these index declarations need not match the string fields or the column
		 * order; each index is set purely by the name lookup.
		 */
		public int NAME_IDX = -1;
		public int SERVICETIME_IDX = -1;
		public int CALLCHARGE_IDX = -1;
		public int PHONE_IDX = -1;
		public int NAMECOLOR_IDX = -1;
		public int SERVICETIMECOLOR_IDX = -1;
		public int CALLCHARGECOLOR_IDX = -1;
		public int PHONECOLOR_IDX = -1;
		public int NAMESIZE_IDX = -1;
		public int SERVICETIMESIZE_IDX = -1;
		public int CALLCHARGESIZE_IDX = -1;
		public int PHONESIZE_IDX = -1;
		public int ICON_IDX = -1;
		public int ARROW_IDX = -1;
		public int HEIGHT_IDX = -1;
		public int HASDIVIDER_IDX = -1;
		public int DIVIDERLINE_IDX = -1;
		public int BACKCOLOR_IDX = -1;
		public int BACKGROUNDIMAGE_IDX = -1;
		public int CLICK_IDX = -1;
		public int ICON_CLICK_IDX = -1;
		public int ARROW_CLICK_IDX = -1;
		public int LISTVIEWSELECTVALUE_IDX = -1;
		public int LISTVIEWSELECTTEXT_IDX = -1;
		public int SERVICETIMELENGTH_IDX = -1;
		public int CALLCHARGELENGTH_IDX = -1;
		public int PHONEIMAGE_IDX = -1;
	}
	/**
	 * Complex item holder, whose tip, content and value positions are found by
	 * getComplexListViewItemDATA.
	 */
	class ComplexListViewData 
	{
		public String TipTL;
		public String TipTR;
		public String TipBL;
		public String TipBR;
		public String TipColor;
		public String TipTextSize;
		public String Content;
		public String ContentColor;
		public String ContentTextSize;
		public String ImagePadding;
		public String BackColor;
		public String Value;
		public String Image;
		public String BackgroundImage;
		public String Click;
		public String Checked;
		public String ListViewSelectValue;
		public String ListViewSelectText;
		
		
		/**
		 * All start at -1. Any position found in COLUMNS replaces it, and a later duplicate name
		 * replaces it again.
		 */
		public int TIPTL_IDX = -1;
		public int TIPTR_IDX = -1;
		public int TIPBL_IDX = -1;
		public int TIPBR_IDX = -1;
		public int TIPCOLOR_IDX = -1;
		public int TIPTEXTSIZE_IDX = -1;
		public int CONTENT_IDX = -1;
		public int CONTENTCOLOR_IDX = -1;
		public int CONTENTTEXTSIZE_IDX = -1;
		public int IMAGEPADDING_IDX  = -1;
		public int BACKCOLOR_IDX = -1;
		public int VALUE_IDX = -1;
		public int IMAGE_IDX = -1;
		public int BACKGROUNDIMAGE_IDX = -1;
		public int CLICK_IDX = -1;
		public int CHECKED_IDX = -1;
		public int LISTVIEWSELECTVALUE_IDX = -1;
		public int LISTVIEWSELECTTEXT_IDX = -1;
	}

	
	
	
	

}
